package com.fentafen.commonbusiness.statistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fans every callback out to each delivery registered through create, in registration order.
 */
public class AnalysticsDeliveryImpl implements IAnalysticsDelivery{

     List<IAnalysticsDelivery> delivery ;
    private static volatile AnalysticsDeliveryImpl instance;

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads once it is assigned.
     */
    public static AnalysticsDeliveryImpl getInstance(){
        if(instance ==null){
            synchronized (AnalysticsDeliveryImpl.class){
                if(instance==null){
                    instance = new AnalysticsDeliveryImpl();
                }
            }
        }
        return instance;
    }

    private AnalysticsDeliveryImpl(){}

    /**
     * Null is ignored and duplicates are not filtered, so a delivery added twice receives each
     * event twice. The list is only created on the first non-null registration.
     */
    public void create(IAnalysticsDelivery d){
           if(d!=null){
              if(delivery ==null){
                  delivery= new ArrayList<IAnalysticsDelivery>(3) ;
              }
               delivery.add(d);
           }
    }

    @Override
    public void onError(String s, String s1, Throwable throwable) {
        // The list stays null until create receives a non-null delivery, so events sent before
        // that are dropped without error.
        if(delivery !=null) {
            // An exception thrown by one delivery stops the remaining ones from receiving this
            // event.
            for (IAnalysticsDelivery d :  delivery) {
                d.onError(s, s1, throwable);
            }
        }

    }

    @Override
    public void onEvent(Context context, String s) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onEvent(context, s);
            }
        }
    }

    @Override
    public void onEvent(Context context, String s, String s1) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onEvent(context,s,s1);
            }
        }
    }

    @Override
    public void onEvent(Context context, String s, Map<String, String> map) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onEvent(context,s,map);
            }
        }
    }

    @Override
    public void onEventValue(Context context, String s, Map<String, String> map, int i) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onEventValue(context, s,map, i);
            }
        }
    }

    @Override
    public void onKillProcess(Context context) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onKillProcess(context);
            }
        }

    }

    @Override
    public void onPageEnd(String s) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onPageEnd(s);
            }
        }

    }

    @Override
    public void onPageStart(String s) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onPageStart(s);
            }
        }

    }

    @Override
    public void onPause(Context context) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onPause(context);
            }
        }

    }

    @Override
    public void onProfileSignIn(String s) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onProfileSignIn(s);
            }
        }

    }

    @Override
    public void onProfileSignIn(String s, String s1) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onProfileSignIn(s,s1);
            }
        }

    }

    @Override
    public void onProfileSignOff() {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onProfileSignOff();
            }
        }

    }

    @Override
    public void onResume(Context context) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onResume(context);
            }
        }

    }
}
