/*
 * Serves files from the app's asset folder to other apps as read-only content, using the URI path
 * without its leading slash as the asset name. openAssetFile and openTypedAssetFile open the asset
 * through AssetManager and turn any IOException into a FileNotFoundException with a localized
 * message. query returns a one-row cursor with the name, the size when it is known, a fixed JPEG
 * MIME type and a DATA value. assetManager is set in onCreate, and every open and query call reads
 * through it. insert, update, delete and openFile write nothing and return null or zero.
 */
package com.talviria.blackwallpapershd4k;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A simple provider for sharing photo files from an assets folder.
 */
public class FileAssetProvider extends ContentProvider {

  /**
   * Set once in onCreate from the provider's context; every open and query call reads assets
   * through it.
   */
  private AssetManager assetManager;
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    // Every URI is reported as JPEG, whatever the asset's real extension is.
    return "image/jpeg";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public boolean onCreate() {
    Context context = getContext();
    assetManager = context.getAssets();
    return true;
  }

  private static String buildOpenErrorMessage(Uri uri) {
    // The message comes from a string resource formatted with the URI, so the exception text names
    // the URI that was requested.
    return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode)
      throws FileNotFoundException {
    // Dropping the first character strips the leading slash, so a URI path of "/Gallery/a/x.jpg"
    // opens the asset "Gallery/a/x.jpg".
    String path = uri.getPath().substring(1);
    AssetFileDescriptor assetFileDescriptor = null;
    if (null != path) {
      try {
        // Any IOException, such as a missing asset, is rethrown as FileNotFoundException, the only
        // checked exception this override may throw.
        assetFileDescriptor = assetManager.openFd(path);
      } catch (IOException exc) {
        throw new FileNotFoundException(buildOpenErrorMessage(uri));
      }
    } else {
      throw new FileNotFoundException(buildOpenErrorMessage(uri));
    }
    return assetFileDescriptor;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode,
                                                Bundle opts)
      throws FileNotFoundException {
    // Uses the same path handling as openAssetFile; mode and opts are not consulted, so typed
    // requests get the raw asset.
    String path = uri.getPath().substring(1);
    AssetFileDescriptor assetFileDescriptor = null;
    if (null != path) {
      try {
        assetFileDescriptor = assetManager.openFd(path);
      } catch (IOException exc) {
        throw new FileNotFoundException(buildOpenErrorMessage(uri));
      }
    } else {
      throw new FileNotFoundException(buildOpenErrorMessage(uri));
    }
    return assetFileDescriptor;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
                      String[] selectionArgs, String sortOrder) {
    String path = uri.getPath().substring(1);
    // Stays 0 when the asset cannot be opened, and that also drops the SIZE column below.
    long assetLength = 0L;

    if (null != path) {
      // Find the file length
      AssetFileDescriptor assetFileDescriptor;
      try {
        assetFileDescriptor = assetManager.openFd(path);
        if (null != assetFileDescriptor) {
          assetLength = assetFileDescriptor.getLength();
          // The descriptor is closed at once because only its length is needed here.
          assetFileDescriptor.close();
        }
      } catch (IOException exc) {
        // length is left as found so far
      }
    }

    String[] columns = null;
    // A zero length, from a missing or empty asset, leaves out SIZE; both branches keep the column
    // names and the row values in the same order.
    if (assetLength == 0L) {
      columns = new String[]{
          OpenableColumns.DISPLAY_NAME,
          MediaStore.MediaColumns.MIME_TYPE,
          MediaStore.MediaColumns.DATA
      };
    } else {
      columns = new String[]{
          OpenableColumns.DISPLAY_NAME,
          OpenableColumns.SIZE,
          MediaStore.MediaColumns.MIME_TYPE,
          MediaStore.MediaColumns.DATA
      };
    }
    final MatrixCursor cursor = new MatrixCursor(columns);
    Object[] objects = null;
    if (assetLength == 0L) {
      objects = new Object[]{
          uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()
      };
    } else {
      objects = new Object[]{
          uri.getLastPathSegment(), assetLength, "image/jpeg", uri.getLastPathSegment()
      };
    }
    cursor.addRow(objects);

    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String where,
                    String[] selectionArgs) {
    return 0;
  }
}
