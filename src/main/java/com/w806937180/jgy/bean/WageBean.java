/*
 * Pairs a float amount with one inner DetailBean record whose values, including its own amount,
 * are all Strings. Fields have package access, so classes in the same package can read or write
 * them directly and bypass the setters.
 */
package com.w806937180.jgy.bean;

public class WageBean {

    DetailBean Detail;
    /**
     * A float keeps about seven significant digits, so 12345.67 is stored as 12345.669921875.
     */
    float Money;

    public float getMoney() {
        return Money;
    }

    public void setMoney(float Money) {
        this.Money = Money;
    }

    public DetailBean getDetail() {
        return Detail;
    }

    public void setDetail(DetailBean detail) {
        this.Detail = detail;
    }

    /**
     * This is an inner, non-static class, so creating one needs an enclosing WageBean, as in
     * wage.new DetailBean(). Inside this class, its String field Money hides the outer float
     * Money.
     */
    public class DetailBean {

        String Order;
        String Procedure;
        String Material;
        String Num;
        String Money;
        String Time;

        public String getOrder() {
            return Order;
        }

        public void setOrder(String Order) {
            this.Order = Order;
        }

        public String getMaterial() {
            return Material;
        }

        public void setMaterial(String Material) {
            this.Material = Material;
        }

        public String getProcedure() {
            return Procedure;
        }

        public void setProcedure(String Procedure) {
            this.Procedure = Procedure;
        }

        public String getNum() {
            return Num;
        }

        public void setNum(String Num) {
            this.Num = Num;
        }

        public String getMoney() {
            return Money;
        }

        public void setMoney(String Money) {
            this.Money = Money;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }
    }
}
