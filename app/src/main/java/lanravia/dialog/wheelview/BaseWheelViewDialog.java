/*
 * Abstract base for the wheel-picker dialogs. It holds the selection type and the listener that
 * subclasses notify on confirm or cancel. The date dialogs that use WheelViewUtils read the type
 * only in onCreate, so set it before the first show().
 */
package lanravia.dialog.wheelview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import lanravia.dialog.BaseDialog;
import lanravia.dialog.WheelViewUtils;
import lanravia.wheelview.WheelViewListener;

public abstract class BaseWheelViewDialog extends BaseDialog implements View.OnClickListener {
    protected WheelViewListener         mWheelViewListener;
    protected WheelViewUtils.SelectType mSelectType;//滚轴选择类型

    public BaseWheelViewDialog(@NonNull Context context) {
        super(context);
    }

    public WheelViewUtils.SelectType getSelectType() {
        return mSelectType;
    }

    public void setSelectType(WheelViewUtils.SelectType selectType) {
        mSelectType = selectType;
    }

    /**
     * Can be left null; the subclasses check it before each callback.
     */
    public void setCallbackListener(WheelViewListener wheelViewListener) {
        this.mWheelViewListener = wheelViewListener;
    }
}
