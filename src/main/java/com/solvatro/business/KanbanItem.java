/*
 * One kanban row; inProcess stays -1 unless the reply holds a usable value.
 */
package com.solvatro.business;

final class KanbanItem {
    final KanbanTask owner;

    KanbanItem(KanbanTask task)
    {
        owner = task;
        loadNum = "";
        warehouse = "";
        inProcess = -1;
    }

    String loadNum;
    String warehouse;
    double inProcess;
}
