// Stand-in for Matisse (picture picker): the builder chain the app calls, opening the platform's own picker
// (ACTION_PICK on MediaStore's images, whose Uris carry the file path column that the callers read).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zhihu.matisse.engine.impl.PicassoEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private final Activity activity;
    private Set<MimeType> mimeTypes;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    /** The platform picker does not number picks. */
    public Matisse countable(boolean countable) {
        return this;
    }

    /** The callers pick one; the platform picker's default. */
    public Matisse maxSelectable(int maxSelectable) {
        return this;
    }

    /** The platform picker keeps its own orientation. */
    public Matisse restrictOrientation(int orientation) {
        return this;
    }

    /** The platform picker sizes its own thumbnails. */
    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse imageEngine(PicassoEngine engine) {
        return this;
    }

    /** The result comes back to the activity's onActivityResult with this request code. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType t : mimeTypes) {
            types[i++] = t.mimeType;
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked pictures of a result: several come as clip data, one as the data Uri. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
