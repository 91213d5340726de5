package com.welreren.tuser.common.tnp;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class TNPUserGetFunDescInput implements Serializable {


}
