package com.solbeto.router.interfaces;

import com.solbeto.router.ParamsWrapper;

/**
 * A registry class Mirror_scheme_host: calls the provider method registered under a path.
 */
public interface IMirror {
    void invoke(String path, ParamsWrapper params) throws Exception;
}
