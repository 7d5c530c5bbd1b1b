package com.pelnotra.nusoma.util;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.pelnotra.nusoma.loaders.ArtistSongsQuery;
import com.pelnotra.nusoma.loaders.GenreSongsQuery;
import com.pelnotra.nusoma.loaders.PlaylistSongsQuery;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;

import java.io.InputStream;
import java.util.List;

/**
 * Shows the media store's album art, or a plain placeholder where an album has none.
 */
public class ImageLoader {
    /**
     * Art of album n is read from this URI with n appended.
     */
    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    public static void loadAlbumArt(ImageView view, long albumId) {
        if (!showAlbumArt(view, albumId)) {
            view.setImageResource(R.drawable.placeholder_album);
        }
    }

    /**
     * Shows the art of the artist's first album.
     */
    public static void loadArtistArt(ImageView view, long artistId) {
        List<Song> songs = ArtistSongsQuery.getSongs(view.getContext(), artistId);
        // An artist with no songs, or whose first song's album has no art, gets the artist
        // placeholder.
        if (songs.isEmpty() || !showAlbumArt(view, songs.get(0).albumId)) {
            view.setImageResource(R.drawable.placeholder_artist);
        }
    }

    /**
     * Fills the views with the album art of the first songs of a genre (type 1004) or a playlist
     * (type 1005).
     */
    public static void loadCollage(long id, List<ImageView> views, int type) {
        // views must not be empty: the context comes from the first one.
        Context context = views.get(0).getContext();
        // Any type other than 1004 loads playlist songs.
        List<Song> songs = type == 1004 ? GenreSongsQuery.getSongs(context, id) : PlaylistSongsQuery.getSongs(context, id);
        // Stops at the shorter list, so views past the song count keep what they showed.
        for (int i = 0; i < views.size() && i < songs.size(); i++) {
            loadAlbumArt(views.get(i), songs.get(i).albumId);
        }
    }

    private static boolean showAlbumArt(ImageView view, long albumId) {
        // Any failure to open or read, such as an album without art, falls through to false. The
        // stream is closed either way.
        try (InputStream in = view.getContext().getContentResolver().openInputStream(ContentUris.withAppendedId(ALBUM_ART, albumId))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Data that does not decode gives null and counts as no art.
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
                return true;
            }
        } catch (Exception e) {
            // no art for this album
        }
        return false;
    }
}
