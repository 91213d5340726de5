/*
 * Gives subclasses a serializable base whose clone returns a field-by-field copy already typed as
 * BaseBean, so callers neither cast from Object nor handle the checked exception.
 */
package com.garlatro.card.bean;

import java.io.Serializable;

public class BaseBean implements Serializable,Cloneable{
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return super.toString();
    }


    @Override
    public BaseBean clone(){
        BaseBean stu = null;
        try{
            stu = (BaseBean) super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }

}
