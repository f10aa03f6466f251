package com.fentafen.commonbusiness.deliver;

/**
 * Page numbers of the statistics.
 */
public class PageDef {

    /** The page the main screen shows now (its tab), for the events sent from it. */
    public static class MainPageDefHolderImpl {
        private static final MainPageDefHolderImpl INSTANCE = new MainPageDefHolderImpl();

        private int pageDef;

        public static MainPageDefHolderImpl getInstance() {
            return INSTANCE;
        }

        public int getPageDef() {
            return pageDef;
        }

        public void setPageDef(int pageDef) {
            this.pageDef = pageDef;
        }
    }
}
