// Stand-in for the maker's Task, which no registry serves: it hands the work on to bolts-tasks.
package com.anchorfree.bolts;

import java.util.concurrent.Callable;

public final class Task {

    public static <T> bolts.Task<T> callInBackground(Callable<T> callable) {
        return bolts.Task.callInBackground(callable);
    }

}
