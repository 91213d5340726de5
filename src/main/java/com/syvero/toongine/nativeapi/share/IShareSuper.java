package com.syvero.toongine.nativeapi.share;

import java.util.Map;

/** One entry of the share panel (channel, content, operator URL). */
public interface IShareSuper {
    Map<String, Object> dealMap();
}
