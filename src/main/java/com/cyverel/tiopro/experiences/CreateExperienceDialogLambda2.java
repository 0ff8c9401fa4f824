/*
 * Forwards a view long press to the static CreateExperienceDialog.onLongClick and returns its
 * result, which tells Android whether the long press was consumed.
 */
package com.cyverel.tiopro.experiences;

import android.view.View;

final class CreateExperienceDialogLambda2 implements View.OnLongClickListener {
    private final boolean invoke(View v) {
        return CreateExperienceDialog.onLongClick(v);
    }

    public CreateExperienceDialogLambda2() {
    }

    @Override
    public final boolean onLongClick(View view) {
        return invoke(view);
    }
}
