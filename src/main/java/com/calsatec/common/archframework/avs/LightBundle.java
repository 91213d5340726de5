/*
 * Map with String keys and typed getters. The inherited put and get throw, so callers must use
 * putValue and getValue. Each typed getter converts a stored number or numeric string to the
 * requested type and returns the default when the key is missing or the value cannot be converted.
 */
package com.calsatec.common.archframework.avs;

import java.util.HashMap;

public class LightBundle extends HashMap {

  /**
   * get int value
   */
  public int getInt(String key, int defVal) {
    // Strings are read as double, then truncated: "3.7" gives 3, and "abc" or a missing key gives
    // defVal.
    return toInteger(getValue(key), defVal);
  }

  /**
   * get String value
   */
  public String getString(String key, String defVal) {
    // No conversion is done here; a value stored as another type throws ClassCastException when it
    // is assigned to String.
    String value = getValue(key);
    if (value == null) {
      value = defVal;
    }
    return value;
  }

  /**
   * get boolean value
   */
  public boolean getBoolean(String key, boolean defVal) {
    return toBoolean(getValue(key), defVal);
  }

  /**
   * get long value
   */
  public long getLong(String key, long defVal) {
    return toLong(getValue(key), defVal);
  }

  /**
   * get double value
   */
  public double getDouble(String key, double defVal) {
    return toDouble(getValue(key), defVal);
  }

  public float getFloat(String key, float defVal) {
    return toFloat(getValue(key), defVal);
  }

  /**
   * get any object
   */
  public <T> T getValue(String key) {
    // The cast is unchecked, so a wrong type fails where the caller uses the result, not here.
    return (T) super.get(key);
  }

  /**
   * put object
   */
  public void putValue(String key, Object value) {
    // Calls super.put directly because this class's own put override throws.
    super.put(key, value);
  }

  @Override
  public Object put(Object key, Object value) {
    // Blocks untyped writes so that every entry goes through putValue.
    throw new RuntimeException("请使用putValue(String key, Object value)");
  }

  @Override
  public Object get(Object key) {
    throw new RuntimeException("请使用getValue(String key)");
  }

  /**
   * parse int
   */
  private static int toInteger(Object value, int defVal) {
    // Integer is checked before Number so it needs no conversion; a Double 3.9 gives 3 through
    // intValue, and null gives defVal.
    if (value instanceof Integer) {
      defVal = (Integer) value;
    } else if (value instanceof Number) {
      defVal = ((Number) value).intValue();
    } else if (value instanceof String) {
      try {
        defVal = (int) Double.parseDouble((String) value);
      } catch (NumberFormatException e) {
      }
    }
    return defVal;
  }

  /**
   * parse Float
   */
  private static float toFloat(Object value, float defVal) {
    if (value instanceof Float) {
      defVal = (Float) value;
    } else if (value instanceof Number) {
      defVal = ((Number) value).floatValue();
    } else if (value instanceof String) {
      try {
        // A string such as "1e2" parses as 100.0 and gives 100.0f.
        defVal = (float) Double.parseDouble((String) value);
      } catch (NumberFormatException e) {
      }
    }
    return defVal;
  }

  /**
   * parse long
   */
  private static long toLong(Object value, long defVal) {
    if (value instanceof Long) {
      defVal = (Long) value;
    } else if (value instanceof Number) {
      defVal = ((Number) value).longValue();
    } else if (value instanceof String) {
      try {
        // Strings go through double first, so "2.9" gives 2, and long values beyond double
        // precision are rounded before truncation.
        defVal = (long) Double.parseDouble((String) value);
      } catch (NumberFormatException e) {
      }
    }
    return defVal;
  }

  /**
   * parse double
   */
  private static double toDouble(Object value, double defVal) {
    if (value instanceof Double) {
      defVal = (Double) value;
    } else if (value instanceof Number) {
      defVal = ((Number) value).doubleValue();
    } else if (value instanceof String) {
      try {
        // Double.valueOf also accepts forms such as "NaN" or "1e3".
        defVal = Double.valueOf((String) value);
      } catch (NumberFormatException e) {
      }
    }
    return defVal;
  }

  /**
   * parse boolean
   */
  private static boolean toBoolean(Object value, boolean defVal) {
    // Only "true" or "false" in any case count; "1", "yes" or a number stored as a value give
    // defVal.
    if (value instanceof Boolean) {
      defVal = (Boolean) value;
    } else if (value instanceof String) {
      String stringValue = (String) value;
      if ("true".equalsIgnoreCase(stringValue)) {
        defVal = true;
      } else if ("false".equalsIgnoreCase(stringValue)) {
        defVal = false;
      }
    }
    return defVal;
  }

}
