/*
 * Fans analytics calls out to every sink registered through create, so one call here reaches
 * several IAnalysticsDelivery implementations. A single shared instance comes from getInstance,
 * which uses double-checked locking. Sinks are added to a lazily created list. Each overridden
 * method loops over that list in registration order, and does nothing until the first non-null
 * sink has been added.
 */
package com.fentafen.commonbusiness.statistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalysticsDeliveryImpl implements IAnalysticsDelivery{

     /**
      * Sinks in the order create added them. It stays null until the first non-null create, which
      * is why every forwarding method checks it before looping.
      */
     List<IAnalysticsDelivery> delivery ;
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to threads that skip the synchronized block.
     */
    private static volatile AnalysticsDeliveryImpl instance;

    /**
     * The unlocked check avoids taking the monitor once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each constructing one.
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
     * Null sinks are ignored. The same sink passed twice is stored twice and then receives every
     * call twice. The capacity of 3 only sizes the first allocation; the list grows past it.
     */
    public void create(IAnalysticsDelivery d){
           if(d!=null){
              if(delivery ==null){
                  delivery= new ArrayList<IAnalysticsDelivery>(3) ;
              }
               delivery.add(d);
           }
    }

    /**
     * Forwards to each sink in turn. If a sink throws, the exception propagates out of the loop
     * and later sinks never receive the call; every method below shares this pattern.
     */
    @Override
    public void onError(String eventId, String message, Throwable throwable) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onError(eventId, message, throwable);
            }
        }

    }

    @Override
    public void onEvent(Context context, String eventId) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onEvent(context, eventId);
            }
        }
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onEvent(context,eventId,label);
            }
        }
    }

    /**
     * Every sink receives the same Map object, so a sink that modifies it changes what later sinks
     * see.
     */
    @Override
    public void onEvent(Context context, String eventId, Map<String, String> map) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onEvent(context,eventId,map);
            }
        }
    }

    @Override
    public void onEventValue(Context context, String eventId, Map<String, String> map, int accumulation) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onEventValue(context, eventId,map, accumulation);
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
    public void onPageEnd(String pageName) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onPageEnd(pageName);
            }
        }

    }

    @Override
    public void onPageStart(String pageName) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onPageStart(pageName);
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
    public void onProfileSignIn(String userId) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onProfileSignIn(userId);
            }
        }

    }

    @Override
    public void onProfileSignIn(String channel, String userId) {
        if(delivery !=null) {
            for (IAnalysticsDelivery d :  delivery) {
                d.onProfileSignIn(channel,userId);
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
