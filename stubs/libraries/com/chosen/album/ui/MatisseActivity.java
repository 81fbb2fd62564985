/*
 * Stand-in for the chat module's album picker (com.chosen.album, a fork of zhihu Matisse): not
 * served by any registry.
 * The picker screen. It shows no grid of its own: it opens the system's picker for the chosen types
 * (several at once when more than one may be picked), keeps at most maxSelectable of the items,
 * drops those a filter rejects (telling the user why) or that are over maxOriginalSize, tells the
 * OnSelectedListener, and returns the uris and paths (see Matisse.obtainResult). Needs a manifest
 * entry.
 */
package com.chosen.album.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Toast;

import com.chosen.album.MimeType;
import com.chosen.album.filter.Filter;
import com.chosen.album.internal.entity.IncapableCause;
import com.chosen.album.internal.entity.Item;
import com.chosen.album.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final int REQUEST_CODE_PICK = 23;
    private static final String STATE_PICKING = "picking";

    private boolean picking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectionSpec spec = SelectionSpec.getInstance();
        // 0 means no restriction here, so a restriction to landscape
        // (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE is 0) is not applied; Matisse defaults to
        // SCREEN_ORIENTATION_UNSPECIFIED and applies any other value.
        if (spec.orientation != 0) {
            setRequestedOrientation(spec.orientation);
        }
        picking = savedInstanceState != null && savedInstanceState.getBoolean(STATE_PICKING);
        if (!picking) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes(spec.mimeTypeSet));
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, spec.maxSelectable > 1);
            try {
                startActivityForResult(intent, REQUEST_CODE_PICK);
                picking = true;
            } catch (android.content.ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PICKING, picking);
    }

    private static String[] mimeTypes(Set<MimeType> types) {
        if (types == null || types.isEmpty()) {
            return new String[]{"image/*"};
        }
        String[] names = new String[types.size()];
        int i = 0;
        for (MimeType type : types) {
            names[i++] = type.toString();
        }
        return names;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK) {
            return;
        }
        picking = false;
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        SelectionSpec spec = SelectionSpec.getInstance();
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        IncapableCause refused = null;
        for (Uri uri : pickedUris(data)) {
            if (uris.size() >= spec.maxSelectable) {
                break;
            }
            Item item = item(uri);
            IncapableCause cause = check(spec, item);
            if (cause != null) {
                refused = cause;
                continue;
            }
            uris.add(uri);
            // For a content uri the "path" here is the uri text; Matisse resolves a file-system
            // path instead.
            paths.add("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        }
        // Called once with the final list, even when it is empty; Matisse calls it each time the
        // selection in its grid changes.
        if (spec.onSelectedListener != null) {
            spec.onSelectedListener.onSelected(uris, paths);
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(uris.isEmpty() ? RESULT_CANCELED : RESULT_OK, result);
        if (refused != null && refused.getMessage() != null) {
            if (refused.getForm() == IncapableCause.DIALOG) {
                new AlertDialog.Builder(this).setMessage(refused.getMessage())
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(dialog -> finish())
                        .show();
                return;
            } else if (refused.getForm() == IncapableCause.TOAST) {
                Toast.makeText(this, refused.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    private IncapableCause check(SelectionSpec spec, Item item) {
        MimeType type = MimeType.of(item.mimeType, item.uri.getLastPathSegment());
        if (spec.mimeTypeSet != null && type != null && !spec.mimeTypeSet.contains(type)) {
            return new IncapableCause(IncapableCause.TOAST, "不支持的文件类型");
        }
        for (Filter filter : spec.filters) {
            IncapableCause cause = filter.filter(this, item);
            if (cause != null) {
                return cause;
            }
        }
        if (spec.originalable && item.size > spec.originalMaxSize * 1024L * 1024L) {
            return new IncapableCause(IncapableCause.DIALOG, "该照片大于 " + spec.originalMaxSize + " M");
        }
        return null;
    }

    private Item item(Uri uri) {
        ContentResolver resolver = getContentResolver();
        long size = 0;
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            size = new java.io.File(uri.getPath()).length();
        } else {
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    size = cursor.getLong(0);
                }
            } catch (RuntimeException e) {
                size = 0;
            }
        }
        return new Item(uri, resolver.getType(uri), size);
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
