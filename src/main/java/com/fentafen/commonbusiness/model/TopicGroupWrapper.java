/*
 * Binds ApiResponse's type parameter to a list of OseaVideoItem, giving Gson a concrete class to
 * parse such responses into.
 */
package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.api.ApiResponse;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

public class TopicGroupWrapper extends ApiResponse<List<OseaVideoItem>> {
}
