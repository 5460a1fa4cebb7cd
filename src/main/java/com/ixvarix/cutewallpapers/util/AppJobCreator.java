package com.ixvarix.cutewallpapers.util;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

/**
 * The app's job creator. The app schedules no job, so it knows no tag and creates none.
 */
public class AppJobCreator implements JobCreator {
    @Override
    public Job create(@NonNull String tag) {
        // Null tells the job library that no job exists for this tag.
        return null;
    }
}
