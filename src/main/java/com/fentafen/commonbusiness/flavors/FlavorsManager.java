/*
 * Lazily created singleton that reports a hard-coded flavor name, the shared scheme list and
 * constant market flags.
 */
package com.fentafen.commonbusiness.flavors;

public class FlavorsManager implements IFlavors {

    /**
     * The array is public and getSchemes returns this same instance, so a change made by any
     * caller is seen by all callers.
     */
    public  static  final  String[] Schemes = new String[]{
            "panda",
            "osea",
            "sport",
            "football",
            "feinews",
            "tubeplus",
            "aidajin",
            "ahnews",
            "caomanman",
            "planb",
            "shanchuan",
            "douyin18",
            "dytt",
            "hsemm",
            "javdb",
            "lovesh",
            "xiaocao",
            "xipapa",
            "danta",
            "a765",
            "cherry",
            "nuse",
            "buttefly",
            "pp",
            "tiktok18",
            "xhy",
    };

    /**
     * The holder class defers creating the instance until getInstance is first called, and class
     * loading runs that creation only once.
     */
    private static class SingleHolder {
        static FlavorsManager instance = new FlavorsManager();
    }

    private FlavorsManager(){
    }


    public static FlavorsManager getInstance(){
        return SingleHolder.instance;
    }


    @Override
    public String provideFlavorsName() {
        return "osea";
    }


    @Override
    public String[] getSchemes() {
        return Schemes;
    }


    /**
     * Delegates to isOsea, which is hard-wired to true.
     */
    public boolean isVest4ForeignMarket(){
        return isOsea();
    }


    public boolean isOsea(){
        return true;
    }
}
