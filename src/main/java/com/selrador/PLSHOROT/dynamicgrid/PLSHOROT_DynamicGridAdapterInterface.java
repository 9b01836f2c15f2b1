/*
 * Adapter contract: whether a position may move, performing a move, and column count.
 */
package com.selrador.PLSHOROT.dynamicgrid;

public interface PLSHOROT_DynamicGridAdapterInterface {

    boolean canReorder(int position);

    void reorderItems(int originalPosition, int newPosition);

    int getColumnCount();


}
