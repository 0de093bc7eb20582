/*
 * Declares this bank version's business settings as five static config items, each built once at
 * class load with a key, localized name and description, allowed values and a default.
 * getAllPropertyConfigItems appends them to the base class's shared items and registers two
 * account types. The static getters read the items' current values, so payment and detail code can
 * branch on them without an instance.
 */
package kd.ebg.aqap.banks.gdb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.LinkPayConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/**
 * 银行业务配置类
 */
public class BankBusinessConfig extends BankPropertyConfig {
    /**
     * Returns the fixed version identifier that ties every item in this class to this bank
     * version.
     */
    @Override
    public String getBankVersionID() {
        return "GDB_DC";
    }

    /**
     * Required on/off switch whose choices and default come from the base class's false/true
     * lists, so it starts off; isAddKDFlagToPay reads it as a boolean.
     */
    private static final PropertyConfigItem gdb_dc_isAddKDFlagToPay = PropertyConfigItem.builder()
            .key("gdb_dc_isAddKDFlagToPay")
            .mlName(new MultiLangEnumBridge("支付是否需要进行KD标记。", "BankBusinessConfig_0", "ebg-aqap-banks-gdb-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("支付是否需要进行KD标记(用于智能对账和识别示例软件的付款，影响:电子回单摘要会附带KD标记，付款摘要长度增加):", "BankBusinessConfig_40", "ebg-aqap-banks-gdb-dc"),
                    new MultiLangEnumBridge("1)否 ：摘要不加入KD标记.默认方式;", "BankBusinessConfig_41", "ebg-aqap-banks-gdb-dc"),
                    new MultiLangEnumBridge("2)是 ：摘要加入KD标记.", "BankBusinessConfig_42", "ebg-aqap-banks-gdb-dc")

            ))
            .mlSourceNames(BankBusinessConfig.mlFalseTrueCN)
            .sourceValues(BankBusinessConfig.falseTrueEN)
            .defaultValues(BankBusinessConfig.defaultFalse)
            .mustInput(Boolean.TRUE)
            .build();

    /**
     * The stored values are choice positions, not the interface's transType codes: "0" salary, "1"
     * expense reimbursement, "2" other, "3" pick by keyword from the purpose field. The default
     * "2" is therefore "other". Because isAccNo is set, each account holds its own value, which
     * getIndividualType reads by account number.
     */
    private static final PropertyConfigItem GDB_DC_INDIVIDUAL_TYPE = PropertyConfigItem.builder()
            .key("GDB_DC_INDIVIDUAL_TYPE")
            .mlName(new MultiLangEnumBridge("代发交易类型", "BankBusinessConfig_4", "ebg-aqap-banks-gdb-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("代发交易类型，代发交易时使用。", "BankBusinessConfig_5", "ebg-aqap-banks-gdb-dc"),
                    new MultiLangEnumBridge("此配置使用的接口及字段有：0019 代发 （transType 交易类型 ）。", "BankBusinessConfig_11", "ebg-aqap-banks-gdb-dc"),
                    new MultiLangEnumBridge("备注：代发工资接口0019的交易类型transType，代发工资（同行0.跨行1），费用报销（同行2，跨行3），代发其他（同行4，跨行5）", "BankBusinessConfig_12", "ebg-aqap-banks-gdb-dc")

            ))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("代发工资", "BankBusinessConfig_6", "ebg-aqap-banks-gdb-dc"),
                    new MultiLangEnumBridge("费用报销", "BankBusinessConfig_7", "ebg-aqap-banks-gdb-dc"),
                    new MultiLangEnumBridge("代发其他", "BankBusinessConfig_8", "ebg-aqap-banks-gdb-dc"),
                    new MultiLangEnumBridge("使用用途字段中的关键字选择。", "BankBusinessConfig_9", "ebg-aqap-banks-gdb-dc")
            ))
            .sourceValues(Lists.newArrayList("0", "1", "2", "3"))
            .defaultValues(Lists.newArrayList("2"))
            .isAccNo(true)//需要适用于多银行账号
            .mustInput(Boolean.TRUE)
            .build();


    /**
     * Required choice between plain payments and payments that must be authorized in online
     * banking afterwards; the default is the plain one.
     */
    private static final PropertyConfigItem gdb_dc_payment_model = PropertyConfigItem.builder()
            .key("gdb_dc_payment_model")
            .mlName(new MultiLangEnumBridge("付款是否需要网银授权付款", "BankBusinessConfig_10", "ebg-aqap-banks-gdb-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("付款方式分为两类:", "BankBusinessConfig_43", "ebg-aqap-banks-gdb-dc"),
                    new MultiLangEnumBridge("1)对公对私支付：普通的对公对私支付(同行0011，跨行落地0012，跨行不落地0021)，不需要进行网银授权，默认方式", "BankBusinessConfig_44", "ebg-aqap-banks-gdb-dc"),
                    new MultiLangEnumBridge("2)网银授权付款：支付后，需要在网银端进行授权支付.[只针对对公,对私业务]", "BankBusinessConfig_45", "ebg-aqap-banks-gdb-dc")
            ))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("对公对私支付", "BankBusinessConfig_14", "ebg-aqap-banks-gdb-dc"),
                    new MultiLangEnumBridge("网银授权付款", "BankBusinessConfig_15", "ebg-aqap-banks-gdb-dc")
            ))
            .sourceValues(Lists.newArrayList("payment_normal", "payment_authorized"))
            .defaultValues(Lists.newArrayList("payment_normal"))
            .mustInput(Boolean.TRUE)
            .build();

    /**
     * Optional choice of detail-query interface; display names equal the values, so no localized
     * labels are needed. isDetailWithPage reads it.
     */
    private static final PropertyConfigItem gdb_dc_detail_with_page = PropertyConfigItem.builder()
            .key("gdb_dc_detail_with_page")
            .mlName(new MultiLangEnumBridge("交易明细接口选择", "BankBusinessConfig_33", "ebg-aqap-banks-gdb-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("交易明细接口选择:", "BankBusinessConfig_49", "ebg-aqap-banks-gdb-dc"),
                    new MultiLangEnumBridge("1)0024：未返回对方行名，默认方式", "BankBusinessConfig_50", "ebg-aqap-banks-gdb-dc"),
                    new MultiLangEnumBridge("2)0132：返回对方行名", "BankBusinessConfig_51", "ebg-aqap-banks-gdb-dc")

            ))
            .sourceNames(Lists.newArrayList("0024", "0132"))
            .sourceValues(Lists.newArrayList("0024", "0132"))
            .defaultValues(Lists.newArrayList("0024"))
            .build();

    /**
     * Hidden click-to-edit text item stored under "detail_note_select", a key that differs from
     * the field name. It has no source values or default, and no getter in this class reads it.
     */
    private static final PropertyConfigItem gdb_dc_DetailDesc = PropertyConfigItem.builder()
            .key("detail_note_select")
            .mlName(new MultiLangEnumBridge("交易明细摘要取值", "BankBusinessConfig_37", "ebg-aqap-banks-gdb-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("交易明细摘要取值", "BankBusinessConfig_37", "ebg-aqap-banks-gdb-dc")))
            .inputType(ConfigInputType.CLICK_TEXT.getInputType())
            .isHide(true)
            .build();


    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // These flags choose which shared items the base class adds: CA, enterprise account number
        // and official seal are on, while bank-detail use and bank-only are off.
        boolean hasCa = true;
        boolean isBankCanUseInBankDetail = false;
        boolean isOnlyForBank = false;
        boolean hasEnterpriseAccNo = true;
        boolean hasOfficalSeal = true;
        //业务配置
        List<PropertyConfigItem> bankProp = this.getBankAddtionalPropertyConfigItems(hasCa, isBankCanUseInBankDetail, isOnlyForBank, hasEnterpriseAccNo, hasOfficalSeal);
        // The five bank items go after the base items, so the returned list keeps shared settings
        // first.
        bankProp.addAll(Lists.newArrayList(
                gdb_dc_isAddKDFlagToPay,
                GDB_DC_INDIVIDUAL_TYPE,
                gdb_dc_payment_model,
                gdb_dc_detail_with_page,
                gdb_dc_DetailDesc
        ));
        // Registers the account types "normal" and "fixed"; isFixedAcnt compares against "fixed",
        // so these values and that check must stay in step.
        specialAccNoTypeMl(bankProp,
                Lists.newArrayList(new MultiLangEnumBridge("普通类", "BankBusinessConfig_38", "ebg-aqap-banks-gdb-dc"),
                        new MultiLangEnumBridge("定期户", "BankBusinessConfig_39", "ebg-aqap-banks-gdb-dc")),
                Lists.newArrayList("normal", "fixed"));
        return bankProp;
    }

    /**
     * Compares the account's configured type without regard to case, so "FIXED" gives true. A
     * missing type gives false because the call is made on the literal.
     */
    public static boolean isFixedAcnt(String accNo) {
        String accType = BankAcntPropertyConfig.getAccType(accNo);
        if ("fixed".equalsIgnoreCase(accType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 摘要中是否加入KD标记
     */
    public static boolean isAddKDFlagToPay() {
        return gdb_dc_isAddKDFlagToPay.getCurrentValueAsBoolean();
    }

    /**
     * Compares on the literal, so an unset value yields false and behaves like a plain payment.
     */
    public static boolean isPaymentByAuthorized() {
        return "payment_authorized".equalsIgnoreCase(gdb_dc_payment_model.getCurrentValue());
    }

    /**
     * Returns the per-account choice position; with the default set, this is "2".
     */
    public static String getIndividualType(String accNo) {
        return GDB_DC_INDIVIDUAL_TYPE.getCurrentValueWithObjectID(accNo);
    }

    /**
     * Any value other than "0132", including null, returns false, which selects interface 0024.
     */
    public static boolean isDetailWithPage() {
        // 0132 返回对方行名
        return "0132".equalsIgnoreCase(gdb_dc_detail_with_page.getCurrentValue());
    }

    /**
     * Declares both allocation-and-pay and native link pay as supported for this bank version.
     */
    @Override
    public List<LinkPayConfig> getLinkPayConfigs() {
        return Lists.newArrayList(LinkPayConfig.ALLOCATION_AND_PAY, LinkPayConfig.NATIVE_LINK_PAY);
    }
}
