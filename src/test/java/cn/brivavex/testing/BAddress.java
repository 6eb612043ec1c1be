package cn.brivavex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import cn.brivavex.home.R;
import cn.com.e.community.store.view.activity.center.address.AddressActivity;
import cn.com.e.community.store.view.activity.center.address.ChoiceCourtActivity;
import stubserver.StubServer;

/** Half B's address screens as a user drives them: the address book, the community picker, results. */
public final class BAddress {
    private BAddress() {
    }

    /** From the launcher: the home page's address shortcut, the log-in it asks for, then the address book once it shows the text. */
    public static AddressActivity openBook(StubServer server, String phone, String shows) {
        AddressActivity book = BLogin.openAfterLogIn(server, phone, R.id.home_page_view, R.id.category_home_ll_address_manager, AddressActivity.class);
        Host.runUntil(() -> Host.screenText(book).contains(shows), 10000, "the address book showing " + shows);
        return book;
    }

    /** The row of the address book's list at this position. */
    public static android.view.View row(AddressActivity book, int position) {
        return ((ListView) book.findViewById(R.id.addressList)).getChildAt(position);
    }

    /** On the community picker the caller opened: types the keyword, waits for the delayed search to list the text, picks that row. */
    public static ChoiceCourtActivity pickCourt(Activity caller, String keyword, String shows) {
        return pickCourt(caller, Host.follow(ChoiceCourtActivity.class, 10000), keyword, shows);
    }

    /** The same on a community picker already open. */
    public static ChoiceCourtActivity pickCourt(Activity caller, ChoiceCourtActivity court, String keyword, String shows) {
        ((EditText) court.findViewById(R.id.choice_xq_search_edit)).setText(keyword);
        ListView courts = court.findViewById(R.id.court_list);
        Host.runUntil(() -> Host.screenText(court).contains(shows), 10000, "the communities found for " + keyword);
        for (int i = 0; i < courts.getChildCount(); i++) {
            if (Host.texts(courts.getChildAt(i)).toString().contains(shows)) {
                shadowOf(courts).performItemClick(i);
            }
        }
        Host.returnResult(caller, court);
        return court;
    }
}
