/*
 * Shows one composition fetched from Parse by the id in its arguments. It lets the user collect or
 * uncollect it in the local Realm store, records it as visited, and shows ads when ConfigMgr
 * allows. onCreateView binds the views. onLazyInitView reads the id, sets the collect button from
 * Realm, then fetches the composition asynchronously and fills the views on the UI thread. The
 * collect button's tag carries the state that the click handler reads, and the banner made for ads
 * is destroyed in onDestroy.
 */
package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.mh.composition.R;
import com.mh.composition.config.ConfigMgr;
import com.mh.composition.model.db.DBCollectionComposition;
import com.mh.composition.model.db.DBVisitComposition;
import com.mh.composition.model.parse.Composition;
import com.parse.ParseQuery;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

import es.dmoral.toasty.Toasty;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.gujun.android.taggroup.TagGroup;

public class CompositionFragment extends BackFragment {

  /**
   * Set from the arguments in onLazyInitView; every Realm lookup here matches objectId against it.
   */
  String id;
  /**
   * Null until the Parse fetch succeeds. collectComposition and updateVisitComposition build their
   * records from it.
   */
  Composition composition;

  ImageButton collectButton;
  TextView titleTextView;
  TextView timeTextView;
  TextView contentTextView;
  TagGroup tagGroup;

  /**
   * 以Tag区分是否有收藏
   */
  final int COLLECT_TAG = 0;
  /**
   * The click handler compares only with COLLECT_TAG, so any other tag value counts as not
   * collected.
   */
  final int UNCOLLECT_TAG = 1;

  ViewGroup bannerContainer;
  BannerView bannerView; // banner

  /**
   * id is kept in the arguments, so a fragment the system re-creates still has it; it is the key
   * for both the Parse fetch and the Realm lookups.
   */
  static public CompositionFragment newInstance(String id) {
    CompositionFragment fragment = new CompositionFragment();
    Bundle args = new Bundle();
    args.putString("id", id);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_composition, container, false);

    collectButton = view.findViewById(R.id.collect_button);
    // The listener field is declared further down, but field initializers run at construction, so
    // it is already non-null here.
    collectButton.setOnClickListener(onCollectClickListener);
    titleTextView = view.findViewById(R.id.title_text_view);
    timeTextView = view.findViewById(R.id.time_text_view);
    contentTextView = view.findViewById(R.id.content_text_view);
    tagGroup = view.findViewById(R.id.tag_group);
    bannerContainer = view.findViewById(R.id.banner_container);

    return attachToSwipeBack(view);
  }

  View.OnClickListener onCollectClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Example: a tag of 0 means the composition is stored, so the click removes it and shows the
      // cancel toast.
      if ((int) collectButton.getTag() == COLLECT_TAG) {
        uncollectComposition();
        Toasty.normal(_mActivity, getString(R.string.collect_cancel)).show();
      } else {
        collectComposition();
        Toasty.normal(_mActivity, getString(R.string.collect_success)).show();
      }
      // This re-reads Realm instead of flipping the tag, so the icon shows what is actually stored
      // even when a write threw and was only printed.
      updateCollectionState();
    }
  };

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    id = getArguments().getString("id");

    // This needs only the id, so the button is correct before the network fetch returns.
    updateCollectionState();

    ParseQuery<Composition> query = new ParseQuery<>("Composition");

    // getInBackground returns a Task. Running the continuation on Task.UI_THREAD_EXECUTOR lets it
    // touch the views directly.
    query.getInBackground(id)
        .continueWith(new Continuation<Composition, Void>() {
          @Override
          public Void then(Task<Composition> task) throws Exception {
            // On a fault, composition stays null and the views stay empty.
            if (task.isFaulted()) {
              Log.e("Composition", task.getError().getLocalizedMessage());
            } else {
              composition = task.getResult();

              titleTextView.setText(composition.getTitle());
              SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.time_pattern), Locale.getDefault());
              // Date(long) reads getTime() as milliseconds since the epoch, and sdf then formats
              // it with the time_pattern resource in the device locale.
              Date date = new Date(composition.getTime());
              timeTextView.setText(sdf.format(date));
              contentTextView.setText(composition.getContent());

              tagGroup.setTags(composition.getTags());

              // The visit record is written only after a successful fetch, because it is built
              // from composition.
              updateVisitComposition();
            }
            return null;
          }
        }, Task.UI_THREAD_EXECUTOR);

    if (ConfigMgr.getInstance().showAd()) {
      // ad
      TTAdManager ttAdManager = TTAdSdk.getAdManager();
      ttAdManager.requestPermissionIfNecessary(_mActivity);
      // mTTAdNative must exist before loadInteractionAd, which calls it.
      mTTAdNative = ttAdManager.createAdNative(_mActivity);
      ttAdManager.requestPermissionIfNecessary(_mActivity);

      if (ConfigMgr.getInstance().showAd()) {
        loadBanner();

        loadInteractionAd(ID_INTERACTION);
      }
    }
  }

  // 更新收藏状态
  void updateCollectionState() {
    // hasCollected returns false on any exception, so a Realm error shows the uncollected icon.
    if (hasCollected()) {
      collectButton.setTag(COLLECT_TAG);
      collectButton.setBackground(getResources().getDrawable(R.drawable.collect_fill));
    } else {
      collectButton.setTag(UNCOLLECT_TAG);
      collectButton.setBackground(getResources().getDrawable(R.drawable.collect));
    }
  }

  boolean hasCollected() {
    // try-with-resources closes this Realm instance on every path, including the early return.
    try (Realm realm = Realm.getDefaultInstance()) {
      RealmQuery<DBCollectionComposition> query = realm.where(DBCollectionComposition.class);
      query.equalTo("objectId", id);
      return query.findFirst() != null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  void collectComposition() {
    try (Realm realm = Realm.getDefaultInstance()) {
      realm.beginTransaction();
      DBCollectionComposition collectionComposition = DBCollectionComposition.newInstance(composition);
      // copyToRealmOrUpdate overwrites a row with the same primary key, so collecting twice does
      // not add a duplicate.
      realm.copyToRealmOrUpdate(collectionComposition);
      realm.commitTransaction();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void uncollectComposition() {
    try (Realm realm = Realm.getDefaultInstance()) {
      realm.beginTransaction();
      DBCollectionComposition collectionComposition = realm.where(DBCollectionComposition.class)
          .equalTo("objectId", id)
          .findFirst();
      // Uncollecting something not stored deletes nothing, but the empty transaction is still
      // committed.
      if (collectionComposition != null) {
        collectionComposition.deleteFromRealm();
      }
      realm.commitTransaction();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 更新浏览过的作文
   */
  void updateVisitComposition() {
    try (Realm realm = Realm.getDefaultInstance()) {
      realm.beginTransaction();
      DBVisitComposition visitComposition = DBVisitComposition.newInstance(composition);
      // Each successful open replaces the earlier visit row with the same primary key instead of
      // adding another.
      realm.copyToRealmOrUpdate(visitComposition);
      realm.commitTransaction();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
    // bannerView is created only when ads are enabled, so it may be null here.
    if (bannerView != null) {
      bannerView.destroy();
    }
    super.onDestroy();
  }

  final String ID_INTERACTION = "YOUR_TT_INTERACTION_CODE_ID";
  /**
   * Created in onLazyInitView, and only when ads are enabled.
   */
  TTAdNative mTTAdNative;

  void loadBanner() {
    if (!ConfigMgr.getInstance().showAd()) return;

    // An existing banner is removed from the container and destroyed before a new one is made, so
    // at most one is attached.
    if (bannerView != null) {
      bannerContainer.removeView(bannerView);
      this.bannerView.destroy();
    }

    bannerView = new BannerView(_mActivity, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");

    bannerView.setRefresh(30);
    bannerView.setShowClose(true);

    // The banner is added to the container before loadAD is called.
    bannerContainer.addView(bannerView);
    bannerView.loadAD();
    Log.i("Composition", "load ad");
  }

  void loadInteractionAd(String id) {
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(id)
        .setSupportDeepLink(true)
        .setImageAcceptedSize(600, 600)
        .build();

    // On error the code only logs, and no ad is shown.
    mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
      @Override
      public void onError(int code, String message) {
        Log.e("Composition", "code: " + code + "  message: " + message);
      }

      @Override
      public void onInteractionAdLoad(TTInteractionAd ad) {
        Log.i("Composition", "type:  " + ad.getInteractionType());

        // These callbacks only log; nothing in this fragment reacts to clicks or dismissal.
        ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
          @Override
          public void onAdClicked() { //广告被点击
            Log.d("Composition", "被点击");
          }

          @Override
          public void onAdShow() { // 广告被展示
            Log.d("Composition", "被展示");
          }

          @Override
          public void onAdDismiss() { //插屏广告消失
            Log.d("Composition", "插屏广告消失");
          }
        });

        // '4'表示下载类型(需要声明监听器)
        if (ad.getInteractionType() == 4) {
          ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
              Log.d("Composition", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
              Log.d("Composition", "下载中");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
              Log.d("Composition", "下载暂停");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
              Log.d("Composition", "下载失败");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
              Log.d("Composition", "下载完成");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
              Log.d("Composition", "安装完成");
            }
          });
        }

        // The ad is shown over _mActivity as soon as it has loaded, with no further check.
        ad.showInteractionAd(_mActivity);
      }
    });
  }
}
