package com.welreren.tmap.location.beans;

/**
 * One position fix in degrees; the members are those of
 * {@link com.syvero.tmap.location.beans.GpsBean}.
 */
public class GpsBean extends com.syvero.tmap.location.beans.GpsBean {
}
