/*
 * Runs on the owner's handler after a decrypt request, showing a new progress dialog set up with
 * the path count when a context exists, then ending.
 */
package com.jalrera.pagescopemobile.ui.common;

class DecryptFinishTask extends BaseRunnable {

    final DecryptTask task;

    DecryptFinishTask(DecryptTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.owner.context != null) {
            task.owner.progress = task.owner.new Progress(task.owner.context);
            task.owner.progress.setup(2, task.paths.length);
            task.owner.progress.show();
        }

        super.end();
    }
}
