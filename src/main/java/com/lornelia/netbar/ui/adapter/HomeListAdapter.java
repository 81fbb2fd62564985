/*
 * Renders a home feed in a RecyclerView where each row is one module of a HomeData object, and the
 * module's module_type picks both the layout and the binding. getItemViewType returns module_type,
 * onCreateViewHolder inflates the matching layout into one of the inner holder classes, and
 * onBindViewHolder tests the same module_type and casts the holder back before filling it, so
 * these three must stay in step or the casts fail. Row content goes either straight into views or
 * to child adapters, together with the module title and tabId as text. Taps open connect, web,
 * search or tab screens. Each overridden method first asks PatchProxy for a redirect under its own
 * numeric id and, when the result is supported, returns that result and skips its own body.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.search.SearchActivity;
import com.lornelia.netbar.ui.activity.tabs.GameTabsActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.ui.adapter.adapterutils.RecyclerItemDecoration;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.IndicatorView;

import java.util.List;

/**
 * The holder classes are inner, not static, so they can read this adapter's context field. One
 * Context and one HomeData serve every row.
 */
public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so all adapter instances share it; every PatchProxy.proxy call in the adapter passes
     * it along with a distinct integer id for that method or lambda.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the three-argument constructor or setData supplies it, and getItemCount reports
     * zero rows while it is null. Every other read goes through getData().getModule(), so a null
     * data or module list there would throw.
     */
    private HomeData list;
    private Context context;
    /**
     * Assigned afresh on each onCreateViewHolder call and only read inside that method.
     */
    private LayoutInflater layoutInflater;
    /**
     * Stays 0 when the one-argument constructor is used. It reaches child adapters as decimal
     * text, e.g. tabId 3 becomes "3".
     */
    private int tabId;

    /**
     * Page last reported by the banner's onPageSelected. The indicator tap handler compares the
     * tapped position with it to choose between opening the item and only switching pages. There
     * is one such field per adapter, not one per banner row.
     */
    private int bannerIndicatorIndex = 0;// banner指示器下标
    private boolean isUseGirdItem = false;

    /**
     * These constants are compared with each module's module_type, which getItemViewType passes
     * through as the view type. Value 5 has no constant, and any type not listed here falls to the
     * default branch of onCreateViewHolder.
     */
    final static private int BOTTOM_TYPE = -1; // 到底了
    final static private int BANNER_TYPE = 0; // banner
    final static private int HOME_TABS_TYPE = 1; // 横向滚动类型
    final static private int FIVE_GAME_TYPE = 2; // 卡片类型
    final static private int THREE_GAME_TYPE = 3; // 三个游戏
    final static private int GAME_GRID_TYPE = 4; // 游戏网格
    final static private int NEW_GAME_SUBSCRIBE = 6; // 新游预约

    /**
     * Leaves list null and tabId 0, so the adapter shows no rows until setData is called.
     */
    public HomeListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Like the one-argument form, but fixes the tab id sent to child adapters; rows still appear
     * only after setData.
     */
    public HomeListAdapter(Context context, int tabId) {
        this.context = context;
        this.tabId = tabId;
    }

    /**
     * Supplies the data at construction, so getItemCount can be non-zero without any setData call.
     */
    public HomeListAdapter(HomeData list, Context context, int tabId) {
        this.list = list;
        this.context = context;
        this.tabId = tabId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When PatchProxy reports a supported redirect for this id, the holder it returns is used
        // in place of the inflation below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1530, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        View view;
        // Parent is passed so inflated rows get its layout params, and attachToRoot is false
        // because RecyclerView attaches row views itself.
        layoutInflater = LayoutInflater.from(context);
        // This bottom layout is only a fallback: every listed case replaces it, and only view
        // types outside the switch reach the final return with it.
        view = layoutInflater.inflate(R.layout.layout_bottom, parent, false);

        // Each case must build the holder class that onBindViewHolder casts to for the same
        // module_type; e.g. type 3 yields GridGamesViewHodel, and the THREE_GAME_TYPE branch casts
        // to exactly that.
        switch (viewType) {
            case BANNER_TYPE:
                view = layoutInflater.inflate(R.layout.layout_home_banner, parent, false);
                return new BannerViewHodel(view);
            case HOME_TABS_TYPE:
                view = layoutInflater.inflate(R.layout.layout_game_line_view, parent, false);
                return new GamesViewHodel(view);
            case FIVE_GAME_TYPE:
                view = layoutInflater.inflate(R.layout.layout_ad_card_view, parent, false);
                return new CardADViewHodel(view);
            case THREE_GAME_TYPE:
                view = layoutInflater.inflate(R.layout.layout_grid_game_view, parent, false);
                return new GridGamesViewHodel(view);
            case GAME_GRID_TYPE:
                view = layoutInflater.inflate(R.layout.layout_grid_view, parent, false);
                return new GridListGamesViewHodel(view);
            case NEW_GAME_SUBSCRIBE:
                view = layoutInflater.inflate(R.layout.layout_game_subscribe, parent, false);
                return new NewGameSubscribe(view);
            case BOTTOM_TYPE:
                view = layoutInflater.inflate(R.layout.layout_bottom, parent, false);
                return new BottomViewHodel(view);
            default:
                break;
        }
        // Reached for any view type not in the switch, such as 5. The holder wraps the bottom
        // layout, and onBindViewHolder has no branch for such types, so nothing is bound into it.
        return new RencentPlayViewHodel(view);
    }

    public void setData(HomeData list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1531, new Class[]{HomeData.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replacing the whole feed and calling notifyDataSetChanged makes every visible row rebind
        // from the new module list, with no per-item change information.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Reads the module at positionY and runs the branch whose type matches. The checks are
     * separate ifs, but module_type is a single value, so at most one branch does work, and an
     * early return inside a branch skips nothing that could match. Rows of NEW_GAME_SUBSCRIBE, or
     * of a type without a branch, keep their layout as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int positionY) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(positionY)}, this, changeQuickRedirect, false, 1532, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A banner row binds only when its module has at least one resource; with a null or empty
        // list the banner holder is left untouched.
        if (list.getData().getModule().get(positionY).getModule_type() == BANNER_TYPE) {
            final List<HomeData.DataBean.ModuleBean.ResourceBean> dataBean = list.getData().getModule().get(positionY).getResource();
            if (dataBean != null && !dataBean.isEmpty()) {
                BannerViewHodel hodel = (BannerViewHodel) holder;
                // BannerImageAdapter gets an empty string and the tab id as text, e.g. "0" when
                // the one-argument constructor was used.
                hodel.banner.setHolderCreator(new BannerImageAdapter( "", tabId + ""));
                // Unselected dots use gray_indc and the selected dot uses orange_play_now, with
                // radius 2 and spacing 5.
                hodel.banner.setIndicator(hodel.indicatorView.setIndicatorColor(context.getResources().getColor(R.color.gray_indc)).setIndicatorStyle(1).setIndicatorRadius(2.0f).setIndicatorSpacing(5.0f).setIndicatorSelectorColor(context.getResources().getColor(R.color.orange_play_now)), false);
                // 7 * 1000L is 7000 ms between automatic page turns; the L suffix makes the
                // product a long.
                hodel.banner.setAutoTurningTime(7 * 1000L);
                hodel.banner.setAutoPlay(true);
                hodel.banner.setPages(dataBean);
                // Title and subhead start from resource 0, matching the banner's first page;
                // onPageSelected and the indicator tap keep them in step afterwards.
                hodel.tv_banner_title.setText(dataBean.get(0).getTitle());
                hodel.tv_banner_content.setText(dataBean.get(0).getSubhead());

                // A one-row horizontal grid for a second, tappable indicator strip built from the
                // same resource list as the banner pages, so indicator n and page n refer to the
                // same resource.
                hodel.ry_banner_indicatorView.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false));
                final BannerIndicatorViewAdapter indicAdapter = new BannerIndicatorViewAdapter(dataBean, list.getData().getModule().get(positionY).getTitle(), tabId + "", context);
                hodel.ry_banner_indicatorView.setAdapter(indicAdapter);
                indicAdapter.setRecyclerView(hodel.ry_banner_indicatorView);
                // The anonymous listener captures holder, dataBean and indicAdapter from this
                // bind. Only page selection does any work; the two scroll callbacks are empty.
                hodel.banner.setOuterPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1542, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The shared index, the highlighted indicator and the text below all move
                        // to the same page. Position indexes dataBean directly, so it has to fall
                        // within the resource list.
                        bannerIndicatorIndex = position;
                        indicAdapter.setIndexSelected(position);
                        ((BannerViewHodel) holder).tv_banner_title.setText(dataBean.get(position).getTitle());
                        ((BannerViewHodel) holder).tv_banner_content.setText(dataBean.get(position).getSubhead());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // 指示器布局点击事件
                indicAdapter.setIndicatorClickListener(new BannerIndicatorViewAdapter.OnIndicatorClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItemClick(int position) {
                        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1543, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A tap opens content only when it hits the page already shown. With
                        // bannerIndicatorIndex 2, tapping 2 launches that item, while tapping 4
                        // skips the launch and just moves the banner, the text and the highlight
                        // to 4.
                        if (position == bannerIndicatorIndex) {
                            HomeData.DataBean.ModuleBean.ResourceBean bean = dataBean.get(position);
                            if (bean != null) {
                                // A resource of type 0 opens ConnectActivity with its click_url.
                                // Any other type opens click_url in WebViewActivity, titled with
                                // the resource name.
                                if (dataBean.get(position).getType() == 0) {
                                    ConnectActivity.startActivity(context, bean.getClick_url());
                                } else {
                                    WebViewActivity.startActivity(context, bean.getName(), bean.getClick_url(), false);
                                }
                            }
                        }
                        ((BannerViewHodel) holder).tv_banner_title.setText(dataBean.get(position).getTitle());
                        ((BannerViewHodel) holder).tv_banner_content.setText(dataBean.get(position).getSubhead());
                        ((BannerViewHodel) holder).banner.setPages(dataBean, position);
                        // Runs for both kinds of tap. bannerIndicatorIndex is not written here, so
                        // it changes only through onPageSelected.
                        indicAdapter.setIndexSelected(position);
                    }
                });
                // The search icon sits in the banner row's layout, so it is wired only when a
                // banner row with resources is bound. It opens SearchActivity with an empty
                // string.
                hodel.mSearchIcon.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1544, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        SearchActivity.startActivity(context, "");
                    }
                });
            }
        }
        // Literal 1 equals HOME_TABS_TYPE. The row binds when the module and its resource list are
        // non-null, and an empty list still gets an adapter.
        if (list.getData().getModule().get(positionY).getModule_type() == 1) {
            final HomeData.DataBean.ModuleBean bean = list.getData().getModule().get(positionY);
            final List<HomeData.DataBean.ModuleBean.ResourceBean> resource = list.getData().getModule().get(positionY).getResource();
            if (bean != null && bean.getResource() != null) {
                // Horizontal, but canScrollHorizontally returns false, so the inner list cannot be
                // dragged sideways on its own.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                // The item decoration was added once, when the holder was created, so rebinding
                // here only swaps the layout manager and adapter and does not stack decorations.
                GamesViewHodel hodel = (GamesViewHodel) holder;
                hodel.recyclerView.setLayoutManager(layoutManager);
                hodel.recyclerView.setAdapter(new HomeGamesAdapter(resource, bean.getTitle(), tabId + "", context));
                hodel.recyclerView.setNestedScrollingEnabled(true);
            }

        }
        if (list.getData().getModule().get(positionY).getModule_type() == THREE_GAME_TYPE) {
            final HomeData.DataBean.ModuleBean bean = list.getData().getModule().get(positionY);
            final List<HomeData.DataBean.ModuleBean.ResourceBean> resource = list.getData().getModule().get(positionY).getResource();

            // Slots 0, 1 and 2 are read directly below. With a null list, an empty list or fewer
            // than three items (e.g. size 2), the method returns before touching the holder or its
            // listeners.
            if (resource == null || resource.isEmpty()) return;

            if (resource.size() < 3) return;

            GridGamesViewHodel hodel = (GridGamesViewHodel) holder;
            hodel.tv_title.setText(bean.getTitle());
            // The left slot reads getImage_history, while the two right slots read
            // getImage_double.
            GlideUtils.loadUrl(context, resource.get(0).getImage_history(), hodel.iv_three_left);
            hodel.tv_name.setText(resource.get(0).getName());
            hodel.tv_hint.setText(resource.get(0).getDesc());

            GlideUtils.loadUrl(context, resource.get(1).getImage_double(), hodel.iv_three_right_top);
            hodel.tv_right_name.setText(resource.get(1).getName());
            hodel.tv_right_hint.setText(resource.get(1).getDesc());

            GlideUtils.loadUrl(context, resource.get(2).getImage_double(), hodel.iv_three_right_bottom);
            hodel.tv_right_bottom_name.setText(resource.get(2).getName());
            hodel.tv_right__bottom_hint.setText(resource.get(2).getDesc());
            // Lambdas use the adapter as this, so their PatchProxy lookups go through the
            // adapter's own changeQuickRedirect, with the captured values as arguments. More opens
            // GameTabsActivity with tag_id as text and the module title.
            hodel.ly_more.setOnClickListener((View view) -> {
                if (PatchProxy.proxy(new Object[]{bean, view}, this, changeQuickRedirect, false, 1541, new Class[]{HomeData.DataBean.ModuleBean.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                GameTabsActivity.startActivity(context, bean.getTag_id() + "", bean.getTitle());
            });
            // Each card opens ConnectActivity with the game_id of the resource shown in it: left
            // uses 0, top right 1 and bottom right 2.
            hodel.card_left.setOnClickListener((View view) -> {
                if (PatchProxy.proxy(new Object[]{resource, view}, this, changeQuickRedirect, false, 1540, new Class[]{List.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ConnectActivity.startActivity(context, resource.get(0).getGame_id());
            });
            hodel.card_right_top.setOnClickListener((View view) -> {
                if (PatchProxy.proxy(new Object[]{resource, view}, this, changeQuickRedirect, false, 1539, new Class[]{List.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ConnectActivity.startActivity(context, resource.get(1).getGame_id());
            });
            hodel.card_right_bottom.setOnClickListener((View view) -> {
                if (PatchProxy.proxy(new Object[]{resource, view}, this, changeQuickRedirect, false, 1538, new Class[]{List.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ConnectActivity.startActivity(context, resource.get(2).getGame_id());
            });
        }
        if (list.getData().getModule().get(positionY).getModule_type() == FIVE_GAME_TYPE) {
            final List<HomeData.DataBean.ModuleBean.ResourceBean> resource = list.getData().getModule().get(positionY).getResource();
            final HomeData.DataBean.ModuleBean bean = list.getData().getModule().get(positionY);
            // The first resource, when present, is checked below. It fills the large top card,
            // and card_top opens the game at index 0.
            final HomeData.DataBean.ModuleBean.ResourceBean bannerBean = resource == null || resource.isEmpty() ? null : resource.get(0);

            // Returns before the cast when the list is null or empty, so resource 0 is known to
            // exist for the top card and its click handler.
            if (bannerBean == null || resource == null) return;

            CardADViewHodel hodel = (CardADViewHodel) holder;
            hodel.tv_title.setText(bean.getTitle());
            GlideUtils.loadUrl(context, bannerBean.getAd_image(), hodel.iv_card_bg);
            // The icon's corner value is 8 dp, converted to pixels for the current screen density
            // by Utils.dip2px.
            GlideUtils.loadRadiosBg(context, bannerBean.getImage_list(), hodel.card_user_icon, Utils.dip2px(context, 8.0f));
            hodel.tv_card_name.setText(bannerBean.getName());
            hodel.tv_card_content.setText(bannerBean.getDesc());

            // Two-column vertical grid. Nested scrolling is turned off so the outer feed handles
            // vertical scrolling.
            GridLayoutManager manager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
            hodel.recyclerView.setLayoutManager(manager);
            // The whole resource list, including item 0 already shown in the top card, goes to
            // HomeCardAdapter along with the module title, the tab id text and the same grid
            // manager.
            hodel.recyclerView.setAdapter(new HomeCardAdapter(resource, bean.getTitle(), tabId + "", context, manager));
            hodel.recyclerView.setNestedScrollingEnabled(false);

            hodel.ly_more.setOnClickListener((View view) -> {
                if (PatchProxy.proxy(new Object[]{bean, view}, this, changeQuickRedirect, false, 1537, new Class[]{HomeData.DataBean.ModuleBean.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                GameTabsActivity.startActivity(context, bean.getTag_id() + "", bean.getTitle());
            });
            // The top card opens the game of resource 0, the same item whose image, name and
            // description fill it.
            hodel.card_top.setOnClickListener((View view) -> {
                if (PatchProxy.proxy(new Object[]{resource, view}, this, changeQuickRedirect, false, 1536, new Class[]{List.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ConnectActivity.startActivity(context, resource.get(0).getGame_id());
            });
        }
        if (list.getData().getModule().get(positionY).getModule_type() == GAME_GRID_TYPE) {
            final List<HomeData.DataBean.ModuleBean.ResourceBean> resource = list.getData().getModule().get(positionY).getResource();
            final HomeData.DataBean.ModuleBean bean = list.getData().getModule().get(positionY);

            // Unlike the three-game row, an empty resource list is still bound here, giving an
            // empty grid under the title.
            if (bean == null || resource == null) return;

            GridListGamesViewHodel hodel = (GridListGamesViewHodel) holder;
            hodel.tv_title.setText(bean.getTitle());

            GridLayoutManager manager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
            hodel.recyclerView.setLayoutManager(manager);
            // Same two-column setup as the card row, with HomeGridAdapter also receiving the grid
            // manager.
            hodel.recyclerView.setAdapter(new HomeGridAdapter(resource, bean.getTitle(), tabId + "", context, manager));
            hodel.recyclerView.setNestedScrollingEnabled(false);

            hodel.ly_more.setOnClickListener((View view) -> {
                if (PatchProxy.proxy(new Object[]{bean, view}, this, changeQuickRedirect, false, 1535, new Class[]{HomeData.DataBean.ModuleBean.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                GameTabsActivity.startActivity(context, bean.getTag_id() + "", bean.getTitle());
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1533, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // With list null this reports BOTTOM_TYPE; otherwise module_type passes through unchanged,
        // so the values in the feed data pick the layouts.
        if (list == null) {
            return BOTTOM_TYPE;
        }
        return list.getData().getModule().get(position).getModule_type();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1534, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Row count is the size of the module list; a null data or module list would throw here.
        return list != null ? list.getData().getModule().size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the item id, so ids are tied to places in the list, not to modules,
        // and shift whenever setData changes the order.
        return position;
    }

    /**
     * Fallback holder from onCreateViewHolder's default branch. It looks up recent-play views by
     * id in whatever layout it receives, and findViewById returns null for any id missing from
     * that layout.
     */
    public class RencentPlayViewHodel extends RecyclerView.ViewHolder { // 最近游玩
        private ImageView iv_icon;
        private TextView tv_title;
        private RecyclerView recyclerView;

        private RelativeLayout ry_recent_title;
        private LinearLayout ly_recent_main;

        public RencentPlayViewHodel(View view) {
            super(view);

            iv_icon = (ImageView) view.findViewById(R.id.iv_recent_title_icon);
            tv_title = (TextView) view.findViewById(R.id.tv_recent_title);
            recyclerView = (RecyclerView) view.findViewById(R.id.ry_home_recent_games);
            ry_recent_title = (RelativeLayout) view.findViewById(R.id.ry_recent_title);
            ly_recent_main = (LinearLayout) view.findViewById(R.id.ly_recent_main);

        }
    }

    /**
     * Created for module type 6 from layout_game_subscribe. onBindViewHolder has no branch for
     * this type, so these references are set but never filled.
     */
    public class NewGameSubscribe extends RecyclerView.ViewHolder { // 新游预约
        private ImageView iv_icon;
        private TextView tv_title;
        private RecyclerView recyclerView;
        private TextView tv_mine_subscribe;
        private RelativeLayout ry_recent_title;
        private LinearLayout ly_sub_main;
        private HorizontalScrollView scroll_sub;


        public NewGameSubscribe(View view) {
            super(view);

            iv_icon = (ImageView) view.findViewById(R.id.iv_game_subscribe_title_icon);
            tv_title = (TextView) view.findViewById(R.id.tv_game_subscribe_title);
            recyclerView = (RecyclerView) view.findViewById(R.id.ry_game_subscribe_game);
            tv_mine_subscribe = (TextView) view.findViewById(R.id.tv_mine_subscribe);
            ry_recent_title = (RelativeLayout) view.findViewById(R.id.ry_game_subscribe_title);
            ly_sub_main = (LinearLayout) view.findViewById(R.id.ly_sub_main);
            scroll_sub = (HorizontalScrollView) view.findViewById(R.id.scroll_sub);

        }
    }

    /**
     * Looks up the more-game title icon, title text, list and title bar by id in the view it is
     * given.
     */
    public class MoreGamesViewHodel extends RecyclerView.ViewHolder { // 更多游戏
        private ImageView iv_icon;
        private TextView tv_title;
        private RecyclerView recyclerView;

        private RelativeLayout ry_more_game_title;

        public MoreGamesViewHodel(View view) {
            super(view);

            iv_icon = (ImageView) view.findViewById(R.id.iv_more_game_title_icon);
            tv_title = (TextView) view.findViewById(R.id.tv_more_game_title);
            recyclerView = (RecyclerView) view.findViewById(R.id.ry_more_game);
            ry_more_game_title = (RelativeLayout) view.findViewById(R.id.ry_more_game_title);
        }
    }

    /**
     * Wraps the bottom layout for BOTTOM_TYPE and keeps no view references, since nothing is bound
     * into it.
     */
    public class BottomViewHodel extends RecyclerView.ViewHolder { // 底
        public BottomViewHodel(View view) {
            super(view);
        }
    }

    /**
     * References for the three-game row: a left card and two stacked right cards, each with an
     * image, name and hint, plus the row title and the more link.
     */
    public class GridGamesViewHodel extends RecyclerView.ViewHolder { // 3 个
        public static ChangeQuickRedirect changeQuickRedirect;

        private TextView tv_title;
        private LinearLayout ly_more;
        private ImageView iv_three_left;
        private TextView tv_name;
        private TextView tv_hint;
        private ImageView iv_three_right_top;
        private TextView tv_right_name;
        private TextView tv_right_hint;

        private ImageView iv_three_right_bottom;
        private TextView tv_right_bottom_name;
        private TextView tv_right__bottom_hint;

        private CardView card_left;
        private CardView card_right_top;
        private CardView card_right_bottom;

        public GridGamesViewHodel(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_grid_title);
            ly_more = (LinearLayout) view.findViewById(R.id.ly_more);

            iv_three_left = (ImageView) view.findViewById(R.id.iv_three_left);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_hint = (TextView) view.findViewById(R.id.tv_hint);

            iv_three_right_top = (ImageView) view.findViewById(R.id.iv_three_right_top);
            tv_right_name = (TextView) view.findViewById(R.id.tv_right_name);
            tv_right_hint = (TextView) view.findViewById(R.id.tv_right_hint);

            iv_three_right_bottom = (ImageView) view.findViewById(R.id.iv_three_right_bottom);
            tv_right_bottom_name = (TextView) view.findViewById(R.id.tv_right_bottom_name);
            tv_right__bottom_hint = (TextView) view.findViewById(R.id.tv_right__bottom_hint);

            // No cast is needed because findViewById is generic and infers CardView from the field
            // type.
            card_left = view.findViewById(R.id.card_left);
            card_right_top = view.findViewById(R.id.card_right_top);
            card_right_bottom = view.findViewById(R.id.card_right_bottom);
        }
    }

    /**
     * Views for the card row: a large top card filled from resource 0, its title and more link,
     * and a nested grid for the module's resources.
     */
    public class CardADViewHodel extends RecyclerView.ViewHolder { // 卡片广告类型
        public static ChangeQuickRedirect changeQuickRedirect;

        private TextView tv_title;
        private LinearLayout ly_more;
        private ImageView iv_card_bg;
        private ImageView card_user_icon;
        private TextView tv_card_name;
        private TextView tv_card_content;
        private RecyclerView recyclerView;
        private CardView card_top;

        public CardADViewHodel(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_card_title);
            recyclerView = (RecyclerView) view.findViewById(R.id.ry_home_card);
            ly_more = (LinearLayout) view.findViewById(R.id.ly_more);
            iv_card_bg = (ImageView) view.findViewById(R.id.iv_card_bg);
            card_user_icon = (ImageView) view.findViewById(R.id.card_user_icon);
            tv_card_name = (TextView) view.findViewById(R.id.tv_card_name);
            tv_card_content = (TextView) view.findViewById(R.id.tv_card_content);
            card_top = (CardView) view.findViewById(R.id.card_top);
        }
    }

    /**
     * Title, more link and nested two-column grid for GAME_GRID_TYPE rows.
     */
    public class GridListGamesViewHodel extends RecyclerView.ViewHolder { // 游戏网格
        public static ChangeQuickRedirect changeQuickRedirect;

        private TextView tv_title;
        private RecyclerView recyclerView;
        private LinearLayout ly_more;

        public GridListGamesViewHodel(View view) {
            super(view);

            tv_title = (TextView) view.findViewById(R.id.tv_grid_title);
            recyclerView = (RecyclerView) view.findViewById(R.id.ry_grid_game);
            ly_more = (LinearLayout) view.findViewById(R.id.ly_more);
        }
    }

    /**
     * Horizontal games row; as an inner class it reads the adapter's context to size its
     * decoration.
     */
    public class GamesViewHodel extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private RecyclerView recyclerView;

        public GamesViewHodel(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.ry_home_line_games);
            // Added in the constructor so each holder gets the decoration exactly once, however
            // often it is rebound. The middle argument is 1 dp converted to pixels.
            recyclerView.addItemDecoration(new RecyclerItemDecoration(0, Utils.dip2px(context, 1.0f), 4));
        }
    }

    /**
     * Banner row views: the paging Banner, an IndicatorView used for dot styling, the tappable
     * indicator RecyclerView, the search icon, and the title and subhead text that follow the
     * current page.
     */
    public class BannerViewHodel extends RecyclerView.ViewHolder { // 画廊
        public static ChangeQuickRedirect changeQuickRedirect;

        private RelativeLayout ly_banner_main;
        private Banner banner;
        private IndicatorView indicatorView;
        private RecyclerView ry_banner_indicatorView;
        private ImageView mSearchIcon;

        private TextView tv_banner_title;
        private TextView tv_banner_content;
        private ImageView ivGifCache;

        public BannerViewHodel(View view) {
            super(view);
            ly_banner_main = (RelativeLayout) view.findViewById(R.id.ly_banner_main);
            banner = (Banner) view.findViewById(R.id.banner_home_new);
            indicatorView = (IndicatorView) view.findViewById(R.id.indicator_home);
            ry_banner_indicatorView = (RecyclerView) view.findViewById(R.id.ry_banner_indicatorView);
            mSearchIcon = (ImageView) view.findViewById(R.id.iv_search);
            tv_banner_title = (TextView) view.findViewById(R.id.tv_banner_title);
            tv_banner_content = (TextView) view.findViewById(R.id.tv_banner_content);
            ivGifCache = (ImageView) view.findViewById(R.id.iv_gif_cache);
        }
    }
}
