/*
 * Declares a source of share handlers and a static helper that instantiates a handler from its
 * class.
 */
package com.fentafen.social.base;

public interface IShareFactory {
    IShareProd shareProd();

    class ShareCreator{
        public static IShareProd create(Class<? extends  IShareProd> cls){
           return new ProdInstantiator<IShareProd>().instantiate(cls);
        }
    }





}
