/*
 * Shows one work order's details, images and comment thread, and lets the teacher send feedback or
 * close the order. onCreateView reads the order id and status from PreferenceStore, initViews
 * adapts the button area to that status, and loadOrderDetail asks LessonService for the details.
 * On success the result is stored in orderDetail and updateUi fills the views on the UI thread.
 * Feedback and closing both go through a FeedbackDialog whose submit callback calls LessonService,
 * then reloads the details or hides the feedback area. Activity results for request codes 1 to 3
 * are passed to the latest FeedbackDialog.
 */
package com.pelvano.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mc.util.DisplayUtil;
import com.bumptech.glide.Glide;
import com.pelvano.comp.dialog.FeedbackDialog;
import com.pelvano.comp.dialog.CloseOrderDialog;
import com.pelvano.comp.dialog.image.ImagePreviewDialog;
import com.pelvano.library.core.AppConfig;
import com.pelvano.library.core.AppLogger;
import com.pelvano.library.model.enums.DialogStateEnum;
import com.pelvano.libs.business.ErrorResponse;
import com.pelvano.libs.business.models.teacherModel.UserInfo;
import com.pelvano.libs.business.models.teacherModel.WorkOrderComment;
import com.pelvano.libs.business.models.teacherModel.WorkOrderDetail;
import com.pelvano.libs.android.ResultCallback;
import com.pelvano.libs.business.LessonService;
import com.pelvano.libs.ucpaas.util.PreferenceStore;
import com.pelvano.teacher.BaseFragment;
import com.pelvano.teacher.R;
import com.pelvano.teacher.activity.TeacherMainActivity;
import com.pelvano.teacher.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDetailFragment extends BaseFragment implements OnClickListener{
	/**
	 * Request codes that onActivityResult maps to slots 1, 2 and 3 of
	 * feedbackDialog.handleImageResult.
	 */
	private static final int REQUEST_IMAGE_1 = 1;
	private static final int REQUEST_IMAGE_2 = 2;
	private static final int REQUEST_IMAGE_3 = 3;
    ImageView backButton;
    
    ListView commentListView;
    TextView feedbackButton;
    TextView closeButton;
	
    TextView orderNumberText;
    TextView orderTimeText;
    TextView orderPersonText;
    TextView lessonIdText;
    TextView orderContentText;
    LinearLayout feedbackWrap;
    RelativeLayout orderImgWrap;
    ImageView orderPic1;
    ImageView orderPic2;
    ImageView orderPic3;
    
    WorkOrderDetail orderDetail;
    /**
     * Read from PreferenceStore on every onCreateView; it is sent as a long for the detail and
     * close requests, and as a string for the feedback request.
     */
    long orderId;
    ProgressDialog progressDialog;

    private CloseOrderDialog closeOrderDialog;
    private TeacherMainActivity.FragmentSwitchListener parentListener;
    
    List<WorkOrderComment> comments = new ArrayList<WorkOrderComment>();
    /**
     * Compared with "CLOSE" and "DOING" in initViews and onClick; any other value keeps both
     * buttons visible and gives back value 0.
     */
    String orderStatus ="";
    /**
     * Holds the dialog opened most recently by showFeedbackDialog or showCloseDialog, so
     * onActivityResult can send results to it.
     */
    FeedbackDialog feedbackDialog = null ;
    
	/**
	 * With this constructor parentListener stays null, so the back button still stores its value
	 * but switches no fragment.
	 */
	public OrderDetailFragment(){
    	
    }
	
	
	    /**
	     * The lint suppression covers a fragment constructor with arguments. When Android
	     * re-creates the fragment it uses the no-argument constructor, so the listener is lost.
	     */
	    @SuppressLint("ValidFragment")
	    public OrderDetailFragment(TeacherMainActivity.FragmentSwitchListener l) {
        super();
        this.parentListener = l;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, 
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.workorder_details, container, false);

        // Must be read before initViews, because initViews ends by calling loadOrderDetail, which
        // sends this id.
        orderId = PreferenceStore.getInstance(AppConfig.appContext, null).getLong(HomeOrderListFragment.ORDER_ID_KEY);

    	initViews(view);
    	
    	return view;
    }
    
    private void initViews(View view) {
    	backButton = (ImageView) view.findViewById(R.id.btn_back);
        commentListView = (ListView) view.findViewById(R.id.listview_comment);
        feedbackButton = (TextView) view.findViewById(R.id.btn_feedback);
        closeButton = (TextView) view.findViewById(R.id.btn_close);
        feedbackWrap = (LinearLayout) view.findViewById(R.id.wrap_feedback);
        orderImgWrap = (RelativeLayout) view.findViewById(R.id.wrap_order_img);
        orderPic1 = (ImageView) view.findViewById(R.id.iv_order_pic1);
        orderPic2 = (ImageView) view.findViewById(R.id.iv_order_pic2);
        orderPic3 = (ImageView) view.findViewById(R.id.iv_order_pic3);

        orderNumberText = (TextView) view.findViewById(R.id.tv_order_number);
        orderTimeText = (TextView) view.findViewById(R.id.tv_order_time);
        orderPersonText = (TextView) view.findViewById(R.id.tv_order_person);
        lessonIdText = (TextView) view.findViewById(R.id.tv_lession_id);
        orderContentText = (TextView) view.findViewById(R.id.tv_order_content);
        
        backButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        
        // CLOSE hides the whole feedback area. DOING hides only the feedback button and centres
        // the close button with 200dp margins on both sides.
        orderStatus=PreferenceStore.getInstance(AppConfig.appContext,null).getString(HomeOrderListFragment.ORDER_STATUS_KEY);
        
        if (orderStatus.equals("CLOSE")) {
        	feedbackWrap.setVisibility(View.GONE);
        } else if (orderStatus.equals("DOING")){
        	feedbackButton.setVisibility(View.GONE);
        	LinearLayout.LayoutParams closeButtonParams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
        	closeButtonParams.setMargins(DisplayUtil.dip2px(getActivity(), 200), 0, DisplayUtil.dip2px(getActivity(), 200), 0);
        	closeButton.setLayoutParams(closeButtonParams);
        }

        // Runs last, after every view is bound, because the success path calls updateUi, which
        // writes into those views.
        loadOrderDetail();
    }
    
    /**
     * 加载数据
     */
    private void loadOrderDetail() {
        // On success the response replaces orderDetail and the screen is refreshed. On error only
        // the progress dialog is dismissed, so the earlier content stays. Each callback returns
        // early when getActivity() is null, since the fragment may have been detached, and uses
        // runOnUiThread so view work runs on the main thread whatever thread delivers the result.
        AppLogger.d("wOrder", "initData");
        showProgress("正在获取订单详情...");

        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("orderId", orderId);

        try{
	        LessonService.queryOrderDetail(params,
						new ResultCallback<WorkOrderDetail>() {
							@Override public void onResult (final WorkOrderDetail response) {
								if (getActivity() == null) {
									return;
								}
								getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											orderDetail = response;
											dismissProgress();
											updateUi();
										}
							       });
							}
						},
						new ResultCallback<ErrorResponse>() {
							@Override public void onResult (ErrorResponse error) {
								AppLogger.d("wOrder", "callback WebQueryError");
								if (getActivity() == null) {
									return;
								}
								getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											dismissProgress();
										}
							       });
							}
						});
        }catch(Exception e){};
    	
    }

    /**
     * Reuses a single ProgressDialog. If one exists it is dismissed first and shown again with the
     * new message, so a feedback followed by a reload shows one dialog at a time. It cannot be
     * cancelled, so it stays until a callback dismisses it.
     */
    private void showProgress(String msg) {
    	if ( progressDialog == null) {
    		progressDialog = new ProgressDialog(getActivity());
    	} else {
            progressDialog.dismiss();
    	}
	    progressDialog.setIndeterminate(true);
	    progressDialog.setCancelable(false); 
	    progressDialog.setMessage(msg);
	    progressDialog.show();
    }
    
    /**
     * Does nothing if showProgress has never created a dialog.
     */
    private void dismissProgress() {
    	if ( progressDialog != null) {
            progressDialog.dismiss();
    	}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Maps the status to a back value, DOING to 1, CLOSE to 2 and anything else to 0. The
			// value is stored under "sp_order_back" before switching to the order list.
			int backValue = 0;
			if (orderStatus.equals("DOING")) {
				backValue = 1;
			} else if (orderStatus.equals("CLOSE")) {
				backValue = 2;
			}
			PreferenceStore.getInstance(AppConfig.appContext,null).putInt("sp_order_back",backValue);
			if (parentListener != null) {
				parentListener.switchFragment(TeacherMainActivity.FRAGMENT_ORDER_LIST);
			}
			break;
        case R.id.btn_feedback:
        	showFeedbackDialog();
			break;
        case R.id.btn_close:
        	// Asks for confirmation first. The left action only dismisses the dialog and clears
        	// the reference. The right action opens the close FeedbackDialog, then dismisses this
        	// one.
        	closeOrderDialog = new CloseOrderDialog(getActivity(), DialogStateEnum.test_room_people_state_hint.name(),
					new CloseOrderDialog.OnActionListener() {

						@Override
						public String onLeftAction(String dialogMessage, String rightActionText) {
							if (null != closeOrderDialog) {
								closeOrderDialog.dismiss();
								closeOrderDialog = null;
							}
							return null;
						}

						@Override
						public String onRightAction(String dialogMessage, String rightActionText) {
							showCloseDialog();
							if (null != closeOrderDialog) {
								closeOrderDialog.dismiss();
								closeOrderDialog = null;
							}
							return null;
						}
					});
        	closeOrderDialog.setTitleAndMessage(getString(R.string.close_order),
					getString(R.string.close_order_info));
			closeOrderDialog.show();
			break;
        // Image click listeners are attached only in updateUi after details have loaded, so
        // orderDetail is set here. The length checks stop out-of-range access: with two images, a
        // click on the third view does nothing.
        case R.id.iv_order_pic1:
        	if (orderDetail.getImgs().length >=1) {
        		new ImagePreviewDialog(getActivity(), orderDetail.getImgs()[0]);
        	}
        	break;
        case R.id.iv_order_pic2:
        	if (orderDetail.getImgs().length >=2) {
        		new ImagePreviewDialog(getActivity(), orderDetail.getImgs()[1]);
        	}
        	break;
        case R.id.iv_order_pic3:
        	if (orderDetail.getImgs().length >=3) {
        		new ImagePreviewDialog(getActivity(), orderDetail.getImgs()[2]);
        	}
        	break;
		default:
			break;
		}
	}
	
	/**
	 * Runs only after a successful load. The value from getLessonFid is joined with "" so that
	 * setText receives text.
	 */
	private void updateUi() {
		AppLogger.d("wOrder", "updateUi");
		if (orderDetail != null) {
			orderNumberText.setText(orderDetail.getOrderNo());
			orderTimeText.setText(orderDetail.getCreatedOn());
			orderPersonText.setText(orderDetail.getSponsorName());
			lessonIdText.setText(orderDetail.getLessonFid()+"");
			orderContentText.setText(orderDetail.getContent());
			
			// When images exist, the image area is shown and the content text gets a 300dp right
			// margin to leave room for it. Each slot loads only if its image exists, so with one
			// image the second and third views load nothing. All three views still get click
			// listeners, and onClick guards them by length.
			if (orderDetail.getImgs().length > 0) {
				orderImgWrap.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams orderContentTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				orderContentTextParams.setMargins(0, 0, DisplayUtil.dip2px(getActivity(), 300), 0);
				orderContentText.setLayoutParams(orderContentTextParams);
				Glide.with(this).load(orderDetail.getImgs()[0]).into(orderPic1);
				if (orderDetail.getImgs().length > 1) {
					Glide.with(this).load(orderDetail.getImgs()[1]).into(orderPic2);
				}
				if (orderDetail.getImgs().length > 2) {
					Glide.with(this).load(orderDetail.getImgs()[2]).into(orderPic3);
				}

				orderPic1.setOnClickListener(this);
				orderPic2.setOnClickListener(this);
				orderPic3.setOnClickListener(this);
			}
			// The comment list is replaced only when the response has at least one comment. A null
			// or empty list leaves the previous comments and the list visibility as they were.
			if (null != orderDetail.getComment() && orderDetail.getComment().size() > 0) {
				comments.clear();
				comments.addAll(orderDetail.getComment());
				showComments();
			}
		}
	}
	
	private void showComments() {
		commentListView.setVisibility(View.VISIBLE);
		// A new adapter is built on every refresh; the height is then fixed so every row shows.
		CommentAdapter adapter = new CommentAdapter(getActivity(), comments);
		commentListView.setAdapter(adapter);
		this.setListViewHeight(commentListView);
	}
	
	/**
	 * Opens the FeedbackDialog in close mode. On submit, its message and comment type go to
	 * closeOrder and the image URL is not used.
	 */
	private void showCloseDialog() {
		feedbackDialog  = new FeedbackDialog(OrderDetailFragment.this,getActivity(),
        		 new FeedbackDialog.OnSubmitListener() {
					
					@Override
					public void onSubmit(String msg, String commentType, String imgUrl) {
						closeOrder(msg, commentType);
					}
				});
		feedbackDialog.show();
		feedbackDialog.showForClose();
	}
	
	private void showFeedbackDialog() {
        feedbackDialog  = new FeedbackDialog(OrderDetailFragment.this,getActivity(),
        		 new FeedbackDialog.OnSubmitListener() {
					
					@Override
					public void onSubmit(String msg, String commentType, String imgUrl) {
						// Sends the typed text, the image URL, and the order and user ids as
						// strings. On success the details are reloaded so the new comment appears,
						// and loadOrderDetail opens its own progress dialog after this one is
						// dismissed.
						showProgress("正在反馈...");
				        HashMap<String,Object> params = new HashMap<String,Object>();
				        params.put("orderId", ""+orderId);
				        params.put("content", msg);//自已输入的反馈信息
				        params.put("imgUrl", imgUrl);//图片路径
				        params.put("loginUserId", ""+UserInfo.getUser().getId());

				        try{
					        LessonService.feedbackOrder(params,
									new ResultCallback<String>() {
										
										@Override 
										public void onResult (String response) {
												if (getActivity() == null) {
													return;
												}
												getActivity().runOnUiThread(new Runnable() {
													@Override
													public void run() {
														dismissProgress();
														loadOrderDetail();
													}
										       });
										}
									},
									new ResultCallback<ErrorResponse>() {
										
										@Override
										public void onResult (ErrorResponse error) {
											if (getActivity() == null) {
												return;
											}
											getActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {
													dismissProgress();
												}
									       });
										}
									});
				        }catch(Exception e){};
					}
				});
        feedbackDialog.show();
        feedbackDialog.showForFeedback();
	}
	
private void closeOrder(String comment, String commentType) {
	// On success the feedback area is hidden without reloading the details. On failure a toast
	// asks the user to retry and the progress dialog is dismissed.
	showProgress("正在关闭工单...");
    HashMap<String,Object> params = new HashMap<String,Object>();
    params.put("orderId", orderId);
    params.put("comment", comment);
    params.put("commentType", commentType);

    try{
        LessonService.closeOrder(params,
				new ResultCallback<String>() {
					
					@Override 
					public void onResult (final String response) {
						if (getActivity() == null) {
							return;
						}
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissProgress();
								feedbackWrap.setVisibility(View.GONE);
							}
				       });
					}
				},
				new ResultCallback<ErrorResponse>() {
					@Override
					public void onResult (ErrorResponse error) {
						// Logs before the detached check, so the error message is recorded even
						// when no activity remains.
						AppLogger.d("wOrder", "getOrderClose = " + error.message);
						if (getActivity() == null) {
							return;
						}
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getActivity(),"工单关闭失败，请重试", Toast.LENGTH_LONG).show();
								dismissProgress();
							}
				       });
					}
				});
    }catch(Exception e){};
}
    
	/**
	 * Sets the ListView's height to the sum of its rows, the gaps between them and its padding.
	 * For example, 3 rows of 80px with a 2px divider and 10px top and bottom padding give 240 +
	 * 2×2 + 20 = 264px. Returns without changes when no adapter is set.
	 */
	private void setListViewHeight(ListView listView) {  
	      // 获取ListView对应的Adapter  
	      ListAdapter listAdapter = listView.getAdapter();   
	      if (listAdapter == null) {  
	            return;  
	        }  

	       int totalHeight = 0;  
	       for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
	           View listItem = listAdapter.getView(i, null, listView);  
	           // A measure spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so each row reports
	           // the height it wants.
	           listItem.measure(0, 0); // 计算子项View 的宽高  
	           totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
	        }  

	          ViewGroup.LayoutParams params = listView.getLayoutParams();  
	          params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + listView.getPaddingTop()
	                  + listView.getPaddingBottom();  
	          //listView.getDividerHeight()获取子项间分隔符占用的高度  
	          //params.height最后得到整个ListView完整显示需要的高度  
	          listView.setLayoutParams(params);   

	 }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Results that arrive before any FeedbackDialog exists are ignored, as are request codes
	    // other than 1 to 3.
	    if ( feedbackDialog != null) {
	    	if (requestCode == REQUEST_IMAGE_1) {
	    		feedbackDialog.handleImageResult(data, 1);
	    	}
	    	else if (requestCode == REQUEST_IMAGE_2) {
	    		feedbackDialog.handleImageResult(data, 2);
	    	}
	    	else if (requestCode == REQUEST_IMAGE_3) {
	    		feedbackDialog.handleImageResult(data, 3);
	    	}
	    }
	}

}
