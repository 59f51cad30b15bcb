/*
 * Stand-in for ButterKnife's DebouncingOnClickListener: a click listener that lets one click through
 * and drops further clicks (on any view using it) until the main thread has gone round its queue once.
 */
package butterknife.internal;

import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static boolean open = true;
    private static final Runnable REOPEN = new Runnable() {
        @Override
        public void run() {
            open = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (!open) return;
        open = false;
        v.post(REOPEN);
        doClick(v);
    }

    public abstract void doClick(View v);
}
