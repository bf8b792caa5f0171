package com.dradelix.nike.ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * toolbar 를 사용하는 base 객체 <br><br>
 */
public abstract class BaseToolBar extends Toolbar {

    /**
     * 생성자 <br><br>
     */
    public BaseToolBar(Context context) {
        super(context);
        inflateView(context);
    }

    /**
     * 생성자 <br>
     * [xmL 생성시 사용] <br><br>
     */
    public BaseToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    /**
     * 생성자 <br>
     * [xml 생성시 사용] <br><br>
     */
    public BaseToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    // ################ abstract methods ################

    /**
     * 로그용 clas name <br><br>
     */
    protected abstract String getName();

    /**
     * 자식에서 정의한 layout id 사용 <br><br>
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 자식에서 정의한 존재하는 view 찾기 <br><br>
     */
    protected abstract void findViews();

    // ################ methods ################

    /**
     * 초기라이징 <br><br>
     */
    protected void inflateView(@NonNull Context context) {

        // This is called from every constructor, so getLayoutId and findViews run before the
        // subclass constructor body. Fields assigned in findViews must have no initializers, or
        // those would overwrite them afterwards.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated with this toolbar as parent, so its views become children that
        // findViewById can find.
        inflater.inflate(getLayoutId(), this);

        // 좌우 content inset 제거
        setContentInsetsAbsolute(0,0);

        findViews();


    }

}
