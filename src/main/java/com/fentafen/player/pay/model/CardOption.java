package com.fentafen.player.pay.model;

/**
 * One entry of a drop-down list on the card binding form (card type, year or month).
 */
public class CardOption {
    private String name;
    private boolean selected;

    public CardOption(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
