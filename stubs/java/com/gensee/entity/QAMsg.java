// Stand-in for the Gensee live/VOD SDK (not served by any registry): a question/answer recorded with a VOD (the stand-in VODs carry none).
package com.gensee.entity;

public class QAMsg {
}
