/*
 * Groups the presenter and view interfaces of three older MVP screens: requesting a new game, the
 * message centre and game search. Each view interface extends BasePV, so BaseActivity or
 * BaseFragment supply its common loading, toast and lifecycle methods. The presenter receives
 * calls from the screen and answers through the view interface.
 */
package com.lornelia.netbar.base;

import android.widget.AutoCompleteTextView;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.entities.PushMessage;

import java.util.List;

/**
 * View and presenter contracts of the older MVP screens that have no contract of their own.
 */
public class Contract {

    /** Game request screen: sends the game's name, account, notes and screenshots. */
    public interface IGetNewGameActivityP {
        /**
         * imgPath holds local paths of the chosen screenshots, and an empty list sends the request
         * without pictures.
         */
        void upload(String userName, String gameName, String gameAccount, List<String> imgPath);
    }

    public interface IGetNewGameActivityPV extends BasePV {
    }

    /** Message centre: shows the push messages kept in the cache. */
    public interface IMessageActivityP {
        void loadMessage();
    }

    public interface IMessageActivityPV extends BasePV {
        /**
         * The presenter calls this with the cached messages once loadMessage() has read them.
         */
        void showMessage(List<PushMessage> data);
    }

    /** Game search: tags once, then a search each time the text box settles. */
    public interface ISearchGameActivityP {
        /**
         * The presenter receives the text box itself so that it can listen to its text and fill
         * its suggestions.
         */
        void getData(AutoCompleteTextView searchView);
    }
}
