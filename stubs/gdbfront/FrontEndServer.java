// Stand-in for the bank's front-end machine: a small TCP server on loopback that answers the GDB_DC messages from an in-memory ledger.
package gdbfront;

import com.google.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Reads one GBK message a connection until the client closes its output side, answers it and
 * closes. The ledger starts from a data file of accounts and the login it accepts; payments post
 * to it and details and history balances are read from it. Usage: port dataFile [yyyyMMdd].
 */
public class FrontEndServer {
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    private static final int PAGE_SIZE = 3;

    private final ServerSocket serverSocket;
    private final LocalDate businessDate;
    private String[] login;
    private final Map<String, List<Account>> accounts = new LinkedHashMap<>();
    private final List<Row> rows = new ArrayList<>();
    private final Set<String> seqNos = new HashSet<>();
    /** hostStatus and ERRORREASON of each transfer, by business date and entSeqNo. */
    private final Map<String, String[]> payments = new HashMap<>();
    /** The 0034 reply body of each salary batch, by customerBatchNo. */
    private final Map<String, Element> batches = new HashMap<>();
    private int serial;

    public FrontEndServer(int port, Path data, LocalDate businessDate) throws IOException {
        this.businessDate = businessDate;
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (fields[0].isEmpty() || fields[0].startsWith("#")) {
                continue;
            }
            if ("login".equals(fields[0])) {
                login = fields;
            } else {
                accounts.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(new Account(fields));
            }
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        FrontEndServer server = new FrontEndServer(Integer.parseInt(args[0]), Paths.get(args[1]),
                args.length > 2 ? LocalDate.parse(args[2], DAY) : null);
        System.out.println("GDB front-end stand-in listening on 127.0.0.1:" + server.getPort());
        server.serve();
    }

    /** Serves in a background thread until close. */
    public static FrontEndServer start(int port, Path data, LocalDate businessDate) throws IOException {
        FrontEndServer server = new FrontEndServer(port, data, businessDate);
        Thread thread = new Thread(server::serve, "gdb-front-end");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    public void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                byte[] request = ByteStreams.toByteArray(socket.getInputStream());
                Element root = new SAXBuilder().build(new ByteArrayInputStream(request)).getRootElement();
                String reply = new XMLOutputter(Format.getCompactFormat().setEncoding("GBK"))
                        .outputString(new Document(handle(root)));
                socket.getOutputStream().write(reply.getBytes("GBK"));
            } catch (IOException | JDOMException e) {
                if (!serverSocket.isClosed()) {
                    System.err.println("front-end stand-in: " + e);
                }
            }
        }
    }

    private synchronized Element handle(Element request) {
        Element head = request.getChild("Message").getChild("commHead");
        Element body = request.getChild("Message").getChild("Body");
        Element reply = new Element("Body");
        String retCode = "000";
        String retMsg = "";
        try {
            check(head);
            answer(head.getChildText("tranCode"), head.getChildText("entSeqNo"), body, reply);
        } catch (Refusal refusal) {
            retCode = refusal.code;
            retMsg = refusal.getMessage();
            reply.removeContent();
        }
        Element root = new Element("BEDC");
        Element message = add(root, "Message", null);
        Element replyHead = add(message, "commHead", null);
        for (String name : new String[] {"tranCode", "cifMaster", "entSeqNo", "tranDate", "tranTime"}) {
            add(replyHead, name, head.getChildText(name));
        }
        add(replyHead, "retCode", retCode);
        add(replyHead, "retMsg", retMsg);
        message.addContent(reply);
        return root;
    }

    private void check(Element head) {
        if (!login[1].equals(head.getChildText("cifMaster"))) {
            throw new Refusal("101", "客户号错误");
        }
        if (!login[2].equals(head.getChildText("entUserId"))) {
            throw new Refusal("104", "操作员错误");
        }
        if (!login[3].equals(head.getChildText("password"))) {
            throw new Refusal("106", "密码错误");
        }
        if (!seqNos.add(head.getChildText("tranDate") + head.getChildText("entSeqNo"))) {
            throw new Refusal("218", "企业流水号重复");
        }
    }

    private void answer(String tranCode, String entSeqNo, Element body, Element reply) {
        switch (tranCode) {
            case "0001": {
                Account account = account(body.getChildText("account"));
                add(reply, "account", account.accNo);
                add(reply, "balSign", "");
                add(reply, "balance", account.balance.toString());
                add(reply, "freeze", account.frozen.toString());
                break;
            }
            case "0054": {
                account(body.getChildText("account"));
                List<Account> deposits = accounts.get(body.getChildText("account"));
                add(reply, "totalCount", String.valueOf(deposits.size()));
                Element records = add(reply, "records", null);
                for (Account deposit : deposits) {
                    Element record = add(records, "record", null);
                    add(record, "currencyType", deposit.currency);
                    add(record, "balance", deposit.balance.add(deposit.frozen).toString());
                    add(record, "okBalance", deposit.balance.toString());
                    add(record, "badBalance", deposit.frozen.toString());
                }
                break;
            }
            case "0028":
                hisBalance(body, reply);
                break;
            case "0011":
            case "0012":
            case "0021":
            case "0044": {
                // 0044 answers status 2, awaiting authorization, and the stand-in authorizes at once.
                String[] result = transfer(body.getChildText("outAcc"), body.getChildText("inAcc"),
                        body.getChildText("inAccName"), body.getChildText("inAccBank"), body.getChildText("amount"),
                        body.getChildText("remark"), "0011".equals(tranCode) || "0".equals(body.getChildText("tranType")));
                payments.put(today().format(DAY) + entSeqNo, result);
                add(reply, "0044".equals(tranCode) ? "status" : "traceNo", "0044".equals(tranCode) ? "2" : result[2]);
                break;
            }
            case "1004": {
                String[] result = payments.get(body.getChildText("origEntdate") + body.getChildText("origEntseqno"));
                if (result == null) {
                    throw new Refusal("305", "原交易不存在");
                }
                add(reply, "hostStatus", result[0]);
                add(reply, "ERRORREASON", result[1]);
                break;
            }
            case "0019":
                salary(body, reply);
                break;
            case "0034": {
                Element batch = batches.get(body.getChildText("customerBatchNo"));
                if (batch == null) {
                    throw new Refusal("306", "批次不存在");
                }
                reply.addContent(batch.cloneContent());
                break;
            }
            case "0024":
            case "0132":
                details("0132".equals(tranCode), body, reply);
                break;
            default:
                throw new Refusal("999", "不支持的交易码");
        }
    }

    /** The closing balance of each day: today's balance less what was posted after that day. */
    private void hisBalance(Element body, Element reply) {
        Account account = account(body.getChildText("account"));
        LocalDate begin = LocalDate.parse(body.getChildText("beginDate"), DAY);
        LocalDate end = LocalDate.parse(body.getChildText("endDate"), DAY);
        add(reply, "account", account.accNo);
        add(reply, "totalNum", String.valueOf(end.toEpochDay() - begin.toEpochDay() + 1));
        Element records = add(reply, "records", null);
        for (LocalDate day = begin; !day.isAfter(end); day = day.plusDays(1)) {
            BigDecimal closing = account.balance;
            for (Row row : rows) {
                if (row.account == account && row.date.isAfter(day)) {
                    closing = closing.subtract(row.signedAmount());
                }
            }
            Element record = add(records, "record", null);
            add(record, "queryDate", day.format(DAY));
            add(record, "avaiBalance", closing.toString());
        }
    }

    /** Posts each record on its own; short funds fail that record only. */
    private void salary(Element body, Element reply) {
        String payer = body.getChildText("accountNo");
        account(payer);
        Element batch = new Element("Body");
        for (String name : new String[] {"customerBatchNo", "accountNo", "allCount", "allSalary"}) {
            add(batch, name, body.getChildText(name));
        }
        Element records = new Element("records");
        int count = 0;
        int errCount = 0;
        for (Element record : body.getChild("records").getChildren("record")) {
            boolean sameBank = Integer.parseInt(record.getChildText("transType")) % 2 == 0;
            String[] result = transfer(payer, record.getChildText("inacc"), record.getChildText("inaccname"),
                    record.getChildText("inaccbank"), record.getChildText("salary"), record.getChildText("remark"), sameBank);
            Element status = add(records, "record", null);
            add(status, "customerSalarySeq", record.getChildText("customerSalarySeq"));
            add(status, "fee", "0.00");
            add(status, "bankstatus", result[0]);
            add(status, "errorreason", result[1]);
            if (result[1].isEmpty()) {
                count++;
            } else {
                errCount++;
            }
        }
        add(batch, "count", String.valueOf(count));
        add(batch, "errCount", String.valueOf(errCount));
        add(batch, "unknowCount", "0");
        batch.addContent(records);
        batches.put(body.getChildText("customerBatchNo"), batch);
        add(reply, "customerBatchNo", body.getChildText("customerBatchNo"));
    }

    /** The account's rows in the range; 0132 pages them and adds the counterparty bank name. */
    private void details(boolean paged, Element body, Element reply) {
        Account account = account(body.getChildText("account"));
        LocalDate begin = LocalDate.parse(body.getChildText("beginDate"), DAY);
        LocalDate end = LocalDate.parse(body.getChildText("endDate"), DAY);
        List<Row> found = rows.stream()
                .filter(row -> row.account == account && !row.date.isBefore(begin) && !row.date.isAfter(end))
                .collect(Collectors.toList());
        int from = 0;
        int to = found.size();
        if (paged) {
            for (int i = 0; i < found.size(); i++) {
                if (found.get(i).serialNo.equals(body.getChildText("nextRecTranSeq"))
                        && found.get(i).date.format(DAY).equals(body.getChildText("nextRecTranDate"))) {
                    from = i;
                }
            }
            to = Math.min(found.size(), from + PAGE_SIZE);
            boolean more = to < found.size();
            add(reply, "pageFlag", more ? "1" : "0");
            add(reply, "nextRecTranDate", more ? found.get(to).date.format(DAY) : "");
            add(reply, "nextRecTranSeq", more ? found.get(to).serialNo : "");
        }
        add(reply, "account", account.accNo);
        add(reply, "totalNum", String.valueOf(to - from));
        Element records = add(reply, "records", null);
        for (Row row : found.subList(from, to)) {
            Element record = add(records, "record", null);
            add(record, "serialNo", row.serialNo);
            add(record, "dealDate", row.date.format(DAY));
            add(record, "dealTime", row.time.format(DateTimeFormatter.ofPattern("HHmmss")));
            add(record, "loanSign", row.sign);
            add(record, "dealMoney", row.amount.toString());
            add(record, "usableMoney", row.balanceAfter.toString());
            add(record, "oppoAccno", row.oppAccNo);
            add(record, "name", row.oppName);
            add(record, "summary", row.remark);
            if (paged) {
                add(record, "rcvBankName", row.oppBank);
            }
        }
    }

    /** Debits the payer and credits a same-bank payee held here; returns hostStatus, ERRORREASON and the serial number. */
    private String[] transfer(String payerNo, String payeeNo, String payeeName, String payeeBank, String amountText,
                              String remark, boolean sameBank) {
        Account payer = account(payerNo);
        BigDecimal amount = new BigDecimal(amountText);
        if (payer.balance.compareTo(amount) < 0) {
            return new String[] {sameBank ? "7" : "C", "账户余额不足", ""};
        }
        String serialNo = String.valueOf(++serial);
        payer.balance = payer.balance.subtract(amount);
        rows.add(new Row(payer, serialNo, "-", amount, payeeNo, payeeName, payeeBank, remark));
        List<Account> payee = sameBank ? accounts.get(payeeNo) : null;
        if (payee != null) {
            payee.get(0).balance = payee.get(0).balance.add(amount);
            rows.add(new Row(payee.get(0), serialNo, "+", amount, payer.accNo, payer.name, "广发银行", remark));
        }
        return new String[] {sameBank ? "6" : "B", "", serialNo};
    }

    private Account account(String accNo) {
        List<Account> found = accounts.get(accNo);
        if (found == null) {
            throw new Refusal("301", "账户不存在");
        }
        return found.get(0);
    }

    private LocalDate today() {
        return businessDate == null ? LocalDate.now() : businessDate;
    }

    private static Element add(Element parent, String name, String text) {
        Element child = new Element(name);
        if (text != null) {
            child.setText(text);
        }
        parent.addContent(child);
        return child;
    }

    private static class Refusal extends RuntimeException {
        private final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Account {
        private final String accNo;
        private final String name;
        private final String currency;
        private BigDecimal balance;
        private final BigDecimal frozen;

        Account(String[] fields) {
            accNo = fields[0];
            name = fields[1];
            currency = fields[2];
            balance = new BigDecimal(fields[4]);
            frozen = new BigDecimal(fields[5]);
        }
    }

    private class Row {
        private final Account account;
        private final String serialNo;
        private final LocalDate date = today();
        private final LocalTime time = LocalTime.now();
        private final String sign;
        private final BigDecimal amount;
        private final BigDecimal balanceAfter;
        private final String oppAccNo;
        private final String oppName;
        private final String oppBank;
        private final String remark;

        Row(Account account, String serialNo, String sign, BigDecimal amount, String oppAccNo, String oppName,
            String oppBank, String remark) {
            this.account = account;
            this.serialNo = serialNo;
            this.sign = sign;
            this.amount = amount;
            this.balanceAfter = account.balance;
            this.oppAccNo = oppAccNo;
            this.oppName = oppName;
            this.oppBank = oppBank;
            this.remark = remark;
        }

        BigDecimal signedAmount() {
            return "+".equals(sign) ? amount : amount.negate();
        }
    }
}
