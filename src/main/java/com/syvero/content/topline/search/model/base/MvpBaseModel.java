/*
 * Abstract base for models, implementing the MvpModel marker interface with no behavior.
 */
package com.syvero.content.topline.search.model.base;

public abstract class MvpBaseModel implements MvpModel{

    public MvpBaseModel(){}
}
