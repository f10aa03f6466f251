package com.fentafen.commonbusiness.card;

/**
 * A card view that frees what it holds (players, images) when its view goes away.
 */
public interface ICardReleaseResource {
    void onDestroyView();
}
