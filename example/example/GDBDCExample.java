/*
 * Command-line driver that initialises the bank's metadata, splits the loaded settings into login
 * parameters and business settings, installs them as the request context, and builds one instance
 * of each service class the metadata lists. run sends the first argument to the balance, history
 * balance, detail or payment helpers, which pick a service from the shared services list by
 * interface or by class name. The constructor must finish before any helper is called, because it
 * fills that list and sets the context the services read.
 */
package example;

import com.google.common.collect.Lists;

import java.io.PrintStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.ebg.aqap.banks.gdb.dc.GDBDCMetaDataImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.DetailInfo;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * The host's part, in short: loads GDBDCMetaDataImpl, sets the request context from it and the
 * settings, and runs one job through the services that getBizImplClasses() lists, against the
 * bank front end. Usage: meta | balance ACC | hisbalance ACC FROM TO | detail ACC FROM TO |
 * pay FILE, dates as yyyyMMdd; the settings file is example/settings.properties unless
 * -Dsettings names another.
 */
public class GDBDCExample {
    private static final String CURRENCY = "CNY";
    /**
     * Parses date arguments in the compact yyyyMMdd form with no separators; any other form makes
     * LocalDate.parse throw DateTimeParseException.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    private final GDBDCMetaDataImpl meta = new GDBDCMetaDataImpl();
    /**
     * One instance of each class from getBizImplClasses, in that order; services and service
     * search this list, so the first match in this order wins.
     */
    private final List<IBankService> services = new ArrayList<>();

    public GDBDCExample(Properties settings) throws ReflectiveOperationException {
        // Both init calls run first, so the getters used below read initialised metadata.
        meta.baseConfigInit();
        meta.metaDataInit();
        // Settings named like a login field are bank parameters; the others are business settings.
        Set<String> loginKeys = meta.getBankLoginConfig().stream().map(BankLoginConfig::getKey).collect(Collectors.toSet());
        Map<String, String> bankParameters = new HashMap<>();
        Map<String, String> businessConfigs = new HashMap<>();
        // A key that is also a login field goes only to bankParameters; every other key goes only
        // to businessConfigs.
        for (String key : settings.stringPropertyNames()) {
            (loginKeys.contains(key) ? bankParameters : businessConfigs).put(key, settings.getProperty(key));
        }
        // IP and PORT must be among the login-field settings; a missing or non-numeric port makes
        // Integer.parseInt throw NumberFormatException before any service is built.
        RequestContextUtils.setRequestContext(meta.getCharSet(), meta.getExchangeProtocol(),
                bankParameters.get(FBEMetaDataTemplate.IP), Integer.parseInt(bankParameters.get(FBEMetaDataTemplate.PORT)),
                bankParameters, businessConfigs, meta.getPropertyConfig());
        // Each service class needs an accessible no-argument constructor; otherwise reflection
        // throws a ReflectiveOperationException, which the constructor passes on.
        for (Class<? extends IBankService> type : meta.getBizImplClasses()) {
            services.add(type.getDeclaredConstructor().newInstance());
        }
    }

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        // The settings path comes from the settings system property, else
        // example/settings.properties; Files.newBufferedReader decodes the file as UTF-8.
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("settings", "example/settings.properties")))) {
            settings.load(reader);
        }
        // A system property overrides only a key already in the file, so -Dkey=value replaces a
        // file value but cannot add a new key.
        for (String key : settings.stringPropertyNames()) {
            settings.setProperty(key, System.getProperty(key, settings.getProperty(key)));
        }
        try {
            new GDBDCExample(settings).run(args, System.out);
        } catch (RuntimeException e) {
            System.out.println("错误：" + e.getMessage());
        }
    }

    public void run(String[] args, PrintStream out) throws Exception {
        // With no arguments args[0] throws ArrayIndexOutOfBoundsException, which main reports like
        // any other runtime exception.
        switch (args[0]) {
            case "meta":
                out.println(meta.getBankName() + " " + meta.getBankVersionName() + " " + meta.getBankVersionID());
                out.println("登录字段：");
                meta.getBankLoginConfig().forEach(config -> out.println("  " + config));
                out.println("业务设置：");
                meta.getPropertyConfig().getAllPropertyConfigItems().forEach(item -> out.println("  " + item));
                out.println("服务：");
                meta.getBizImplClasses().forEach(type -> out.println("  " + type.getName()));
                out.println("联动支付：" + meta.getPropertyConfig().getLinkPayConfigs());
                out.println("明细唯一规则：" + meta.getDetailUniqueRule());
                break;
            case "balance":
                BalanceInfo balance = balance(args[1]);
                out.println(args[1] + " 可用余额 " + balance.getAvailableBalance() + " 当前余额 " + balance.getCurrentBalance()
                        + " " + balance.getBankCurrency());
                break;
            case "hisbalance":
                for (BalanceInfo day : hisBalance(args[1], LocalDate.parse(args[2], DAY), LocalDate.parse(args[3], DAY))) {
                    out.println(day.getBalanceDateTime().toLocalDate() + " 余额 " + day.getCurrentBalance());
                }
                break;
            case "detail":
                for (DetailInfo row : detail(args[1], LocalDate.parse(args[2], DAY), LocalDate.parse(args[3], DAY))) {
                    out.println(row.getDealDate() + " " + row.getDealTime() + " 借 " + row.getDebitAmount() + " 贷 "
                            + row.getCreditAmount() + " 余额 " + row.getBalance() + " 对方 " + row.getOppAccNo() + " "
                            + row.getOppAccName() + " " + row.getOppBankName() + " 摘要 " + row.getExplanation()
                            + " 流水 " + row.getReserve2());
                }
                break;
            case "pay":
                List<PaymentInfo> payments = new ArrayList<>();
                for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
                    // Blank lines and lines beginning with # are skipped; the # test runs on the
                    // untrimmed line, so an indented # line is still parsed.
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        payments.add(payment(line));
                    }
                }
                // pay returns the list it was given, so each payment prints the state its services
                // left on it, including payments that failed pretreatment.
                for (PaymentInfo info : pay(payments)) {
                    out.println(info.getBankDetailSeqId() + " " + info.getIncomeAccNo() + " " + info.getAmount() + " "
                            + info.getImplClassName() + " " + info.getPaymentState() + " " + info.getStateMessage()
                            + " " + info.getBankStatus() + " " + info.getBankMessage());
                }
                break;
            default:
                throw new IllegalArgumentException(args[0]);
        }
    }

    private <T> Stream<T> services(Class<T> type) {
        return services.stream().filter(type::isInstance).map(type::cast);
    }

    /**
     * Matches on the exact class name; if no service was built under that name, get() throws
     * NoSuchElementException.
     */
    private IBankService service(String className) {
        return services.stream().filter(s -> s.getClass().getName().equals(className)).findFirst().get();
    }

    public BalanceInfo balance(String accNo) {
        // Both dates are today, so this asks for the current balance; only the first BalanceInfo
        // of the reply is returned.
        BankBalanceRequest request = new BankBalanceRequest(new BankAcnt(accNo), CURRENCY, LocalDate.now(), LocalDate.now());
        return services(IBalance.class).findFirst().get().balance(request).getBalances().get(0);
    }

    public List<BalanceInfo> hisBalance(String accNo, LocalDate from, LocalDate to) {
        BankBalanceRequest request = new BankBalanceRequest(new BankAcnt(accNo), CURRENCY, from, to);
        return services(IHisBalance.class).findFirst().get().doBiz(request).getBalances();
    }

    /** The rows of the detail service that matches, each key of getDetailUniqueRule counted once. */
    public Collection<DetailInfo> detail(String accNo, LocalDate from, LocalDate to) throws ReflectiveOperationException {
        BankDetailRequest request = new BankDetailRequest(new BankAcnt(accNo), CURRENCY, from, to);
        // match picks the implementation that applies to this request; if none matches, get()
        // throws NoSuchElementException.
        IDetail service = services(IDetail.class).filter(d -> d.match(request)).findFirst().get();
        // Keyed by the list of rule field values; List.equals compares them element by element,
        // and LinkedHashMap keeps the bank's row order.
        Map<List<Object>, DetailInfo> unique = new LinkedHashMap<>();
        for (DetailInfo row : service.doBiz(request).getDetails()) {
            List<Object> key = new ArrayList<>();
            for (String field : meta.getDetailUniqueRule().keySet()) {
                // Each rule field becomes a getter name by upper-casing its first letter, so
                // reserve2 calls getReserve2; a field with no public getter makes getMethod throw
                // NoSuchMethodException.
                String getter = "get" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
                key.add(DetailInfo.class.getMethod(getter).invoke(row));
            }
            // putIfAbsent keeps the first row for a key, so a later row with the same values, such
            // as a repeated serial number, is dropped.
            unique.putIfAbsent(key, row);
        }
        return unique.values();
    }

    /**
     * Gives each payment a bankDetailSeqId and the batch an id, lets PretreatmentImpl choose each
     * payment's class, then submits each class's payments in batches and queries their results.
     */
    public List<PaymentInfo> pay(List<PaymentInfo> payments) {
        IPretreat pretreat = services(IPretreat.class).findFirst().get();
        // For example, 14:03:07.125 gives batch id 140307125, and payment 2 then gets detail id
        // 140307125002 from the three-digit padded index.
        String batchId = LocalTime.now().format(DateTimeFormatter.ofPattern("HHmmssSSS"));
        Map<String, List<PaymentInfo>> byClass = new LinkedHashMap<>();
        for (int i = 0; i < payments.size(); i++) {
            PaymentInfo info = payments.get(i);
            info.setBankBatchSeqId(batchId);
            info.setBankDetailSeqId(batchId + String.format("%03d", i));
            try {
                pretreat.appendData(info);
                byClass.computeIfAbsent(info.getImplClassName(), k -> new ArrayList<>()).add(info);
            } catch (RuntimeException e) {
                // A payment whose pretreatment throws is marked FAIL with the exception message
                // and joins no group, so it is never sent but is still returned.
                EBGBusinessUtils.setPaymentState(info, PaymentState.FAIL, e.getMessage(), "", "");
            }
        }
        for (Map.Entry<String, List<PaymentInfo>> group : byClass.entrySet()) {
            // The group key must name a loaded IPay class, and its defaultQueryClass must also be
            // loaded, or service throws.
            IPay pay = (IPay) service(group.getKey());
            IQueryPay query = (IQueryPay) service(pay.defaultQueryClass().getName());
            // Every pay batch of a class is sent before any query. The query splits the same list
            // by its own size, so 1200 salary payments go as 500, 500 and 200 in both passes,
            // while company payments go one per request.
            for (List<PaymentInfo> batch : Lists.partition(group.getValue(), pay.getBatchSize())) {
                pay.doBiz(new BankPayRequest(batch));
            }
            for (List<PaymentInfo> batch : Lists.partition(group.getValue(), query.getBatchSize())) {
                query.doBiz(new BankPayRequest(batch));
            }
        }
        return payments;
    }

    /** One line of a payments file; its columns are named in example/payments.csv. */
    public static PaymentInfo payment(String line) {
        // split drops trailing empty strings, so a line with blank final columns yields fewer than
        // 15 fields and the indexing throws ArrayIndexOutOfBoundsException; a comma inside a value
        // shifts every later column.
        String[] fields = line.split(",");
        PaymentInfo info = new PaymentInfo();
        info.setBusinessType(fields[0]);
        info.setAccNo(fields[1]);
        info.setAccName(fields[2]);
        info.setIncomeAccNo(fields[3]);
        info.setIncomeAccName(fields[4]);
        info.setIncomeBankName(fields[5]);
        info.setIncomeCnaps(fields[6]);
        info.setIncomeProvince(fields[7]);
        info.setIncomeCity(fields[8]);
        // The amount must be a plain decimal such as 100.50, or BigDecimal throws
        // NumberFormatException.
        info.setAmount(new BigDecimal(fields[9]));
        info.setExplanation(fields[10]);
        // parseBoolean returns true only for true, in any letter case; yes, 1 and any other text
        // give false.
        info.setSameBank(Boolean.parseBoolean(fields[11]));
        info.setSameCity(Boolean.parseBoolean(fields[12]));
        info.setIndividual(Boolean.parseBoolean(fields[13]));
        info.setForce(Boolean.parseBoolean(fields[14]));
        return info;
    }
}
