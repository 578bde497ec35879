// Stand-in for the Gensee live/VOD SDK (not served by any registry): a document shown in a session (the stand-in sessions have none).
package com.gensee.entity;

public class DocInfo {
}
