/*
 * Plain data holder with no logic: an outer object groups two lists of nested row types and one
 * nested object, each stored and returned by reference through get/set pairs. Nothing is validated
 * or copied, and unset fields stay null or zero.
 */
package com.galmeto.base.bean;

import java.util.List;

public class PickGoddessPageModel {

    /**
     * Null until setPickNumList runs; the getter hands back this same list, so edits made through
     * it show up here.
     */
    private List<PickNumListBean> pickNumList;
    private List<PriceListBean> priceList;
    /**
     * A single nested object rather than a list; null until set.
     */
    private SupportTicketsBean supportTickets;

    public List<PickNumListBean> getPickNumList() {
        return pickNumList;
    }

    public List<PriceListBean> getPriceList() {
        return priceList;
    }

    public SupportTicketsBean getSupportTickets() {
        return supportTickets;
    }

    public void setPickNumList(List<PickNumListBean> pickNumList) {
        this.pickNumList = pickNumList;
    }

    public void setPriceList(List<PriceListBean> priceList) {
        this.priceList = priceList;
    }

    public void setSupportTickets(SupportTicketsBean supportTickets) {
        this.supportTickets = supportTickets;
    }

    /**
     * Row type for pickNumList holding four int counters, each zero until its setter runs; no
     * setter checks sign or range.
     */
    public static class PickNumListBean {

        private int coin;
        private int goddess;
        private int num;
        private int people;

        public int getCoin() {
            return coin;
        }

        public int getGoddess() {
            return goddess;
        }

        public int getNum() {
            return num;
        }

        public int getPeople() {
            return people;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setGoddess(int goddess) {
            this.goddess = goddess;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPeople(int people) {
            this.people = people;
        }
    }

    /**
     * Row type for priceList; nothing here ties one row to another or checks that id values are
     * unique.
     */
    public static class PriceListBean {

        private int id;
        private int pid;
        private int price;

        public int getId() {
            return id;
        }

        public int getPid() {
            return pid;
        }

        public int getPrice() {
            return price;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }

    /**
     * Both field names carry an underscore and a digit, so the accessors are getTicket_1 and
     * getTicket_2 rather than camel case.
     */
    public static class SupportTicketsBean {

        private int ticket_1;
        private int ticket_2;

        public int getTicket_1() {
            return ticket_1;
        }

        public int getTicket_2() {
            return ticket_2;
        }

        public void setTicket_1(int ticket_1) {
            this.ticket_1 = ticket_1;
        }

        public void setTicket_2(int ticket_2) {
            this.ticket_2 = ticket_2;
        }
    }
}
