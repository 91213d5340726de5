package com.welreren.tmap.provider;

import com.solbeto.annotations.RouterModule;

/**
 * The map module's routes under the host toonMapProvider; they are those of
 * {@link com.syvero.tmap.provider.MapProvider}.
 */
@RouterModule(scheme = "toon", host = "toonMapProvider")
public class MapProvider extends com.syvero.tmap.provider.MapProvider {
}
