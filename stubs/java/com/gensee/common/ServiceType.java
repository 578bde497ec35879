// Stand-in for the Gensee live/VOD SDK (not served by any registry): the service kind named in InitParam.
package com.gensee.common;

public enum ServiceType {
    ST_CASTLINE
}
