// Stand-in for the Gensee live/VOD SDK (not served by any registry): a server (IDC) ping result (never reported here).
package com.gensee.entity;

public class PingEntity {
}
