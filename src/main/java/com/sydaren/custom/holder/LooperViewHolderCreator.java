/*
 * Factory for holders; its type parameter, named LooperHolder, shadows the interface of that name.
 */
package com.sydaren.custom.holder;

public interface LooperViewHolderCreator<LooperHolder> {
    LooperHolder createHolder();
}
