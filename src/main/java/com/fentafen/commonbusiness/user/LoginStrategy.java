/*
 * Configures the login, phone binding, unbinding and rebinding flows. Each constant carries
 * titles, tips and button texts for the first step and an optional second step, a finishExit flag,
 * and a titleType taken from the ACTION_ constants. ignoreFirstPage, autoFetchVerfyCode and
 * hasMoreAction derive step behaviour from titleType and from whether the second-step texts
 * differ. All texts are read from resources once, when the enum constants are created on first use
 * of the class.
 */
package com.fentafen.commonbusiness.user;

import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.global.ResUtil;

import java.io.Serializable;

public enum LoginStrategy implements Serializable {

    /**
     * Each two-argument constant is a plain login: titleType 1, the default next-button text, and
     * no second step.
     */
    ADD_GROUP(ResUtil.getString(R.string.combs_str_0015), ResUtil.getString(R.string.combs_str_0015)),
    FOLLOW_TAB(ResUtil.getString(R.string.combs_str_0015), ResUtil.getString(R.string.str_0006)),
    UPLOAD_TAG(ResUtil.getString(R.string.combs_str_0015), ResUtil.getString(R.string.str_0007)),
    MSG_TAG(ResUtil.getString(R.string.combs_str_0015), ResUtil.getString(R.string.str_0008)),
    MINE_TAB(ResUtil.getString(R.string.combs_str_0015), ResUtil.getString(R.string.str_0009)),
    PERSENAL(ResUtil.getString(R.string.combs_str_0015), ResUtil.getString(R.string.str_0010)),
    LIKE(ResUtil.getString(R.string.combs_str_0015), ResUtil.getString(R.string.str_0011)),
    COMMENT(ResUtil.getString(R.string.combs_str_0015), ResUtil.getString(R.string.str_0012)),
    /**
     * The bind constants use titleType 3, so ignoreFirstPage is true but autoFetchVerfyCode is
     * false.
     */
    BIND_PHONE(ResUtil.getString(R.string.combs_str_0016), ResUtil.getString(R.string.str_0013), true, 3),
    DIALY_TASK_BIND_PHONE(ResUtil.getString(R.string.combs_str_0016), ResUtil.getString(R.string.str_0010), true, 3),
    MINE_ADD_FRIEND(ResUtil.getString(R.string.combs_str_0016), ResUtil.getString(R.string.str_0013), true, 3),
    OTHER(ResUtil.getString(R.string.combs_str_0015), ResUtil.getString(R.string.str_0013)),
    /**
     * titleType 2, so both ignoreFirstPage and autoFetchVerfyCode return true.
     */
    UNBIND_THIRD_OR_PHINE(ResUtil.getString(R.string.str_0017), ResUtil.getString(R.string.combs_str_0014), true, 2),
    /**
     * The only constant that passes second-step texts and both button texts. hasMoreAction is true
     * for it when those texts differ from the first-step ones.
     */
    REBIND(ResUtil.getString(R.string.combs_str_0018), ResUtil.getString(R.string.combs_str_0019), ResUtil.getString(R.string.combs_str_0020), ResUtil.getString(R.string.combs_str_0021), ResUtil.getString(R.string.combs_str_0022), ResUtil.getString(R.string.combs_str_0023), true, 4);

    public static final int ACTION_BIND_PHONE = 3;

    public static final int ACTION_JUST_LOGIN = 1;

    public static final int ACTION_REBIND_PHONE = 4;

    public static final int ACTION_UNBIND = 2;

    /**
     * Every constant ends up with true here, either directly or through the chained constructors.
     */
    private boolean finishExit;

    /**
     * 第一步标题栏
     */
    private CharSequence firstPageTitle;
    /**
     * 第一个步骤提示文案
     */
    private CharSequence firstPageTip;

    /**
     * 执行下一步骤的按钮文案
     */
    private CharSequence nextButtonText;
    /**
     * Set only in the full constructor and reported by hasMoreAction.
     */
    private boolean needReset = false;

    /**
     * 执行下一步骤的按钮文案(除第一步之外的步骤)
     */
    private CharSequence nextButtonText2;
    /**
     * 第二个步骤的主标题
     */
    private CharSequence secondPageTitle;

    /**
     * 第二个步骤提示文案
     */
    private CharSequence secondPageTip;

    /**
     * 标题类型：1 登陆，2 解绑，3 绑定，4 重新绑定
     */
    private int titleType;

    /**
     * Chains to the four-argument constructor with finishExit true and ACTION_JUST_LOGIN.
     */
    private LoginStrategy(CharSequence firstPageTitle, CharSequence firstPageTip) {
        this(firstPageTitle, firstPageTip, true, ACTION_JUST_LOGIN);
    }

    /**
     * Full constructor; every other constructor ends here. needReset becomes true when a
     * second-step tip or title is given and differs from the first-step one. When both are null,
     * as in the shorter constructors, it stays false.
     */
    private LoginStrategy(CharSequence firstPageTitle, CharSequence firstPageTip, CharSequence secondPageTitle, CharSequence secondPageTip, CharSequence nextButtonText, CharSequence nextButtonText2, boolean finishExit, int titleType) {
        this.firstPageTip = firstPageTip;
        this.finishExit = finishExit;
        this.firstPageTitle = firstPageTitle;
        this.secondPageTip = secondPageTip;
        this.secondPageTitle = secondPageTitle;
        this.titleType = titleType;
        this.nextButtonText = nextButtonText;
        this.nextButtonText2 = nextButtonText2;
        if ((secondPageTip != null && !secondPageTip.equals(firstPageTip)) || (secondPageTitle != null && !secondPageTitle.equals(firstPageTitle))) {
            needReset = true;
        }
    }

    /**
     * Leaves the second-step title, tip and second button text null, so needReset stays false.
     */
    private LoginStrategy(CharSequence firstPageTitle, CharSequence firstPageTip, CharSequence nextButtonText, boolean finishExit, int titleType) {
        this(firstPageTitle, firstPageTip, null, null, nextButtonText, null, finishExit, titleType);
    }

    /**
     * Supplies the default next-button text from resources.
     */
    private LoginStrategy(CharSequence firstPageTitle, CharSequence firstPageTip, boolean finishExit, int titleType) {
        this(firstPageTitle, firstPageTip, ResUtil.getString(R.string.combs_str_0023), finishExit, titleType);
    }

    /**
     * True only for titleType 2 or 4: the first check passes 2, 3 and 4, and the second rejects 3.
     * For example, BIND_PHONE (3) gives false and REBIND (4) gives true.
     */
    public boolean autoFetchVerfyCode() {
        if (!ignoreFirstPage()) {
            return false;
        }
        if (titleType != ACTION_UNBIND && titleType != ACTION_REBIND_PHONE) {
            return false;
        }
        return true;
    }

    public CharSequence getFirstPageTip() {
        return firstPageTip;
    }

    public CharSequence getFirstPageTitle() {
        return firstPageTitle;
    }

    public CharSequence getNextButtonText() {
        return nextButtonText;
    }

    public CharSequence getNextButtonText2() {
        return nextButtonText2;
    }

    public CharSequence getSecondPageTip() {
        return secondPageTip;
    }

    public CharSequence getSecondPageTitle() {
        return secondPageTitle;
    }

    /**
     * True for titleType 2, 3 and 4, and false for plain login (1).
     */
    public boolean ignoreFirstPage() {
        if (titleType == ACTION_UNBIND || titleType == ACTION_BIND_PHONE || titleType == ACTION_REBIND_PHONE) {
            return true;
        }
        return false;
    }

    public boolean isFinishExit() {
        return finishExit;
    }

    /**
     * 第二个步骤的标题或提示文案与第一步不同时返回 true
     */
    public boolean hasMoreAction() {
        return needReset;
    }
}
