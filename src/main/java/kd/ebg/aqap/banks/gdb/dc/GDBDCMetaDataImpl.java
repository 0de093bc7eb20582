/*
 * Describes the bank adapter to the framework: connection defaults, bank names and version id, the
 * login fields a user fills in, the service classes that do the work, business properties and the
 * fields that make a transaction detail unique. getBankLoginConfig starts from the parent
 * template's field list, drops its note-type entries, then appends the getBankPGPConfig fields and
 * a charset choice, all retyped as note entries. baseConfigInit and metaDataInit only set values
 * on the template through its setters and builder. Both sequence-id creator lists are empty.
 */
package kd.ebg.aqap.banks.gdb.dc;

import com.google.common.collect.Lists;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.dc.service.balance.BalanceImpl;
import kd.ebg.aqap.banks.gdb.dc.service.balance.HisBalanceImpl;
import kd.ebg.aqap.banks.gdb.dc.service.detail.DetailImpl;
import kd.ebg.aqap.banks.gdb.dc.service.detail.DetailPageImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.authorized.AuthorizedPayImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.authorized.AuthorizedQueryPayImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.company.CompanyQueryPayImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.company.otherBank.ForceCompanyPaymentImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.company.otherBank.NoForceCompanyPaymentImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.company.samebank.CompanyPaymentImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.salary.SalaryPayImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.salary.SalaryQueryPayImpl;
import kd.ebg.aqap.common.constant.DetailUniqueTypeEnum;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.framework.meta.MetaDataConfigType;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * @Description: 广发银行直联版本
 */
public class GDBDCMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {

    /**
     * Version id passed to setBankVersionID in metaDataInit.
     */
    public static final String BANK_VERSION_ID = "GDB_DC";

    /**
     * Key of the upload-type field for the customer public key file built in getBankPGPConfig.
     */
    public static String PublicKey = "public_key";
    /**
     * Key of the e-bill customer number field, one of the note entries appended in
     * getBankLoginConfig.
     */
    public static final String CST_NO = "cst_no";
    public static String MAC_ADD = "MAC_ADD";

    /**
     * The keys from here to TEST_DATE name the four fields returned by getBankLoginBanksConfig;
     * CIPH is stored under the key "PASSWORD".
     */
    public static final String CUST_NO = "CUST_NO";
    public static final String OPERATOR = "OPERATOR";
    public static final String CIPH = "PASSWORD";
    public static final String TEST_DATE = "TEST_DATE";

    /**
     * Key of the application number field in getBankPGPConfig.
     */
    public static final String APP_ID = "APP_ID";

    @Override
    public void baseConfigInit() {
        // Messages go over TCP, with a timeout value of 3 and GBK as the character set, unless a
        // user changes them.
        this.setExchangeProtocol("TCP", false);
        this.setTimeOut(3);
        this.setCharSet("GBK");
        // Adds localized help text for the front-end server IP and port fields.
        builder()
                .ipDesc(new MultiLangEnumBridge("安装广发银行前置机软件的服务器IP", "GDBDCMetaDataImpl_0", "ebg-aqap-banks-gdb-dc"))
                .portDesc(new MultiLangEnumBridge("广发银行前置机设置的通讯端口号", "GDBDCMetaDataImpl_1", "ebg-aqap-banks-gdb-dc"))
                .build();
    }

    @Override
    public void metaDataInit() {
        // The description below reuses resource key _2, so bank name and description always show
        // the same text.
        this.setBankName(ResManager.loadKDString("广发银行", "GDBDCMetaDataImpl_2", "ebg-aqap-banks-gdb-dc"));
        this.setBankVersionID(BANK_VERSION_ID);
        this.setBankShortName("GDB");

        this.setBankVersionName(ResManager.loadKDString("广发银行直联版", "GDBDCMetaDataImpl_3", "ebg-aqap-banks-gdb-dc"));
        this.setDescription(ResManager.loadKDString("广发银行", "GDBDCMetaDataImpl_2", "ebg-aqap-banks-gdb-dc"));
        // An empty key-name list is set.
        this.setKeyNames(Lists.newArrayList());
    }

    /**
     * Key of the e-bill charset choice added in getBankLoginConfig; its value is either GBK or
     * UTF-8.
     */
    public static String CHARSET_NOTE = "CHARSET_NOTE";

    @Override
    public List<BankLoginConfig> getBankLoginBanksConfig() {
         // The password entry uses the overload with a trailing true. The test-date entry is
         // marked with set2Date8 and, by its own help text, stays empty in production.
         return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(CUST_NO,
                        new MultiLangEnumBridge("网银客户号", "GDBDCMetaDataImpl_4", "ebg-aqap-banks-gdb-dc"),
                        new MultiLangEnumBridge("标识企业身份，与网银的客户号一致。", "GDBDCMetaDataImpl_5", "ebg-aqap-banks-gdb-dc"), "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(OPERATOR,
                        new MultiLangEnumBridge("操作员", "GDBDCMetaDataImpl_6", "ebg-aqap-banks-gdb-dc"),
                        new MultiLangEnumBridge("在网上银行的各种级别操作员的登录名，转账交易限定为'操作复核员'", "GDBDCMetaDataImpl_7", "ebg-aqap-banks-gdb-dc"), "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(CIPH,
                        new MultiLangEnumBridge("操作员密码", "GDBDCMetaDataImpl_8", "ebg-aqap-banks-gdb-dc"), "", false, false, true),
                BankLoginConfigUtil.getMlBankLoginConfig(TEST_DATE,
                        new MultiLangEnumBridge("银行测试系统日期", "GDBDCMetaDataImpl_9", "ebg-aqap-banks-gdb-dc"),
                        new MultiLangEnumBridge("银行测试服务器日期非当前系统日期时设置，用于测试查询付款结果，正式环境留空。", "GDBDCMetaDataImpl_10", "ebg-aqap-banks-gdb-dc"), "", false, true).set2Date8()
        );
    }

    /**
     * The four fields here use the single-language getBankLoginConfig with plain ResManager
     * strings. Only the public key is an "upload" field. Their type is overwritten with
     * NOTE_CONFIG by the caller.
     */
    private List<BankLoginConfig> getBankPGPConfig() {
        return Lists.newArrayList(
                BankLoginConfigUtil.getBankLoginConfig(
                        PublicKey,
                        ResManager.loadKDString("客户公钥文件", "GDBDCMetaDataImpl_13", "ebg-aqap-banks-gdb-dc"),
                        "", false, true, "upload"
                ),
                BankLoginConfigUtil.getBankLoginConfig(
                        APP_ID,
                        ResManager.loadKDString("应用编号", "GDBDCMetaDataImpl_17", "ebg-aqap-banks-gdb-dc"),
                        "", false, true
                ),
                BankLoginConfigUtil.getBankLoginConfig(
                        MAC_ADD,
                        ResManager.loadKDString("MAC地址", "GDBDCMetaDataImpl_18", "ebg-aqap-banks-gdb-dc"),
                        "", false, true
                ),
                BankLoginConfigUtil.getBankLoginConfig(
                        CST_NO,
                        ResManager.loadKDString("电票企业客户号", "GDBDCMetaDataImpl_14", "ebg-aqap-banks-gdb-dc"),
                        "", false, true
                )
        );
    }

    @Override
    public List<BankLoginConfig> getBankLoginConfig() {
        // Starts from the parent template's list and returns a new list built from it.
        List<BankLoginConfig> loginConfigs = super.getBankLoginConfig();

        // Removes every parent entry typed NOTE_CONFIG, so the note group holds only the entries
        // appended below.
        loginConfigs = loginConfigs.stream()
                .filter(l -> !MetaDataConfigType.NOTE_CONFIG.getName().equals(l.getType()))
                .collect(Collectors.toList());

        // The map changes each entry's type in place and then collects the same objects.
        List<BankLoginConfig> configs = this.getBankPGPConfig().stream()
                .map(b -> {
                    b.setType(MetaDataConfigType.NOTE_CONFIG.getName());
                    return b;
                })
                .collect(Collectors.toList());
        loginConfigs.addAll(configs);

        // Charset choice for e-bills: three help lines, two display options, and matching stored
        // values "GBK" and "UTF-8". GBK is the default; UTF-8 is for when the e-bill charset
        // differs from the one used for queries and payments.
        List<BankLoginConfig> configsNote = Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(
                        CHARSET_NOTE,
                        new MultiLangEnumBridge("电票字符集", "GDBDCMetaDataImpl_20", "ebg-aqap-banks-gdb-dc"),
                        Lists.newArrayList(
                                new MultiLangEnumBridge("字符集选择，根据实际银行提供的字符集选择:", "GDBDCMetaDataImpl_21", "ebg-aqap-banks-gdb-dc"),
                                new MultiLangEnumBridge("1）GBK，默认选项；", "GDBDCMetaDataImpl_22", "ebg-aqap-banks-gdb-dc"),
                                new MultiLangEnumBridge("2）UTF-8,当电票字符集与查询支付不一致时选择；", "GDBDCMetaDataImpl_23", "ebg-aqap-banks-gdb-dc")
                        ),
                        Lists.newArrayList(
                                new MultiLangEnumBridge("GBK", "", ""),
                                new MultiLangEnumBridge("UTF-8", "", "")
                        ),
                        Lists.newArrayList("GBK", "UTF-8"), "GBK", false, false
                )
        );
        // The map sets the type on the entry objects themselves, so configsNote already holds
        // note-typed entries when it is added. The collected list is not kept.
        configsNote.stream()
                .map(b -> {
                    b.setType(MetaDataConfigType.NOTE_CONFIG.getName());
                    return b;
                })
                .collect(Collectors.toList());
        loginConfigs.addAll(configsNote);
        return loginConfigs;
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // These thirteen classes are the framework's service implementations for this version:
        // balance, historical balance, paged and unpaged details, pretreatment, and the
        // authorized, salary and company payments with their queries.
        return Lists.newArrayList(
                BalanceImpl.class,
                HisBalanceImpl.class,
                DetailImpl.class,
                AuthorizedPayImpl.class,
                AuthorizedQueryPayImpl.class,
                SalaryPayImpl.class,
                SalaryQueryPayImpl.class,
                ForceCompanyPaymentImpl.class,
                CompanyQueryPayImpl.class,
                DetailPageImpl.class,
                PretreatmentImpl.class,
                CompanyPaymentImpl.class,
                NoForceCompanyPaymentImpl.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // No custom batch sequence-id creators are registered.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        // No custom detail sequence-id creators are registered.
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new BankBusinessConfig instance is returned on each call.
        return new BankBusinessConfig();
    }

    // 明细唯一性规则
    @Override
    public Map<String, String> getDetailUniqueRule() {
        // LinkedHashMap keeps insertion order, so the rule lists accNo, dealDate and reserve2 in
        // that order, each compared as a string. For example, two details with the same account
        // and deal date but different reserve2 values count as distinct records.
        Map<String, String> result = new LinkedHashMap<>(16);
        result.put("accNo", DetailUniqueTypeEnum.STRING.getType());
        result.put("dealDate", DetailUniqueTypeEnum.STRING.getType());
        result.put("reserve2", DetailUniqueTypeEnum.STRING.getType());
        return result;
    }
}
