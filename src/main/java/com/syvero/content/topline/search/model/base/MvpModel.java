/*
 * Marker interface for models, declaring no methods.
 */
package com.syvero.content.topline.search.model.base;

public interface MvpModel {
}
