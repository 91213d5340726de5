package com.solbeto.router.interfaces;

/**
 * Marker for router providers and for beans that may cross module borders through the router.
 */
public interface IRouter {
}
