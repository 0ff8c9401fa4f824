/*
 * Delivers a view's drag events to onDrag on the captured CreateExperienceDialog and returns its
 * result, which Android reads as whether the event was handled.
 */
package com.cyverel.tiopro.experiences;

import android.view.DragEvent;
import android.view.View;

final class CreateExperienceDialogLambda6 implements View.OnDragListener {
    private final Object arg$this;

    private final boolean invoke(View view, DragEvent dragEvent) {
        return ((CreateExperienceDialog) this.arg$this).onDrag(view, dragEvent);
    }

    /**
     * obj must be the CreateExperienceDialog, and it is cast on every drag event.
     */
    public CreateExperienceDialogLambda6(Object obj) {
        this.arg$this = obj;
    }

    @Override
    public final boolean onDrag(View view, DragEvent dragEvent) {
        return invoke(view, dragEvent);
    }
}
