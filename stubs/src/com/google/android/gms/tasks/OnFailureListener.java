/*
 * Stand-in for Google Play services' tasks (see gms/location): a task that is complete when made,
 * and calls its listeners on the main looper.
 */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
