package com.fentafen.player.pay.model;

/**
 * One transfer type offered on the payment screen: the label shown, whether its row is selected,
 * and the value sent to the server as the transfer type.
 */
public class BtbTypeItem {
    private String label;
    private boolean selected;
    private String value;

    public BtbTypeItem(String label, boolean selected, String value) {
        this.label = label;
        this.selected = selected;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getValue() {
        return value;
    }
}
