/*
 * Defines the search screen's MVP contract, pairing an abstract presenter bound to ISearchView and
 * a BaseImpl model with the view operations that presenter can drive.
 */
package com.fentafen.app.search;

import com.fentafen.commonbusiness.base.BaseImpl;
import com.fentafen.commonbusiness.base.basemvps.BaseMvpPresenter;
import com.fentafen.commonbusiness.base.basemvps.BaseMvpView;
import com.fentafen.commonbusiness.model.v1.SearchHotKeyWrap;

import java.util.List;

public interface SearchContract {

    /**
     * Subclasses supply the search logic; this constructor only forwards the view and model to the
     * base presenter.
     */
    abstract class ISearchPresent extends BaseMvpPresenter<ISearchView> {

        public ISearchPresent(ISearchView iView, BaseImpl baseModel) {
            super(iView, baseModel);
        }
    }

    interface ISearchView extends BaseMvpView {
        String getSearchKeyword();

        void setHotkeyWord(List<SearchHotKeyWrap> searchHotKeyWord);
        void requestGoToSearch(String searchKeyWords, int pageSource);
        void requestHideKeyboard();
    }
}
