/*
 * Checks the favourites screen. Two games are starred by posting straight to the backend, then
 * FavoriteActivity is opened and its list compared. Each star is then clicked to remove a game.
 * The click does not refresh the list, so the test pauses and resumes the activity to make it
 * fetch api/v2/getCollectGames again, and waits until the fetch count has grown. The last removal
 * leaves the adapter empty and shows tv_no_game.
 */
package com.lornelia.netbar.ui.activity.mylove;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.search.CatalogueTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class FavoriteTest extends CatalogueTestCase {

    @Test
    public void favouritesListTheUsersGamesAndUnfavouritingRemovesOne() throws Exception {
        signIn("13800000021");
        // the game page's star (api/setGameCollect is_del=0) made these favourites, newest first
        post("api/setGameCollect", "access_user_token", token(), "is_del", "0", "game_id", "2");
        post("api/setGameCollect", "access_user_token", token(), "is_del", "0", "game_id", "5");

        ActivityController<FavoriteActivity> c = Robolectric.buildActivity(FavoriteActivity.class).setup();
        FavoriteActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.recycleView_favorites);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        // Game 5 was starred second and is listed first, so its name leads and game 2's follows.
        assertEquals(Arrays.asList("Racing Storm", "League Arena"), column(list, R.id.tv_game_type_name));
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_game).getVisibility());

        // the star takes the game out; the list is fetched again when the screen comes back
        list.getChildAt(0).findViewById(R.id.iv_favorite_start).performClick();
        waitFor(() -> backend.last("api/setGameCollect").get("is_del").equals("1"));
        assertEquals("5", backend.last("api/setGameCollect").get("game_id"));
        // The fetch count before resuming, so the wait below can tell a new fetch apart from the
        // one made on opening.
        int fetched = backend.requests("api/v2/getCollectGames").size();
        c.pause().resume();
        waitFor(() -> backend.requests("api/v2/getCollectGames").size() > fetched && list.getChildCount() == 1);
        assertEquals(Arrays.asList("League Arena"), column(list, R.id.tv_game_type_name));

        list.getChildAt(0).findViewById(R.id.iv_favorite_start).performClick();
        waitFor(() -> backend.last("api/setGameCollect").get("game_id").equals("2"));
        c.pause().resume();
        waitFor(() -> a.findViewById(R.id.tv_no_game).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
