/*
 * Declares a source of login handlers and a static helper that instantiates a handler from its
 * class.
 */
package com.fentafen.social.base;

public interface ILoginFactory {
    ILoginProd loginProd();

    class LoginCreator{
        public static ILoginProd create(Class<? extends  ILoginProd> cls){
           return new ProdInstantiator<ILoginProd>().instantiate(cls);
        }
    }

}
