/*
 * Records the address and port pair of one link and relays bytes both ways: receive passes
 * incoming bytes to the TcpConnection given to setInbound, and send passes outgoing bytes to the
 * PacketSink given to setOutbound. The constructor sets neither field, so each setter must run
 * before its matching method is called.
 */
package com.melrinia.cashdesk.hardware.packet;

import com.melrinia.cashdesk.hardware.tcp.state.TcpConnection;

/**
 * Класс описывает канал взаимодействия между внешним устройством и TCP-соединением
 */
public class Channel {

    private TcpConnection inbound;
    private PacketSink outbound;

    private String srcAddress;
    private String dstAddress;

    private int srcPort;
    private int dstPort;

    public Channel(String srcAddress, String dstAddress, int srcPort, int dstPort) {
        this.srcAddress = srcAddress;
        this.dstAddress = dstAddress;
        this.srcPort = srcPort;
        this.dstPort = dstPort;
    }

    public void receive(byte[] data) {
        // Передаём данные в TcpConnection
        inbound.sendData(data);
    }

    public void send(byte[] data) {
        // Отсылаем данные
        outbound.onPacket(data);
    }

    public String getSrcAddress() {
        return srcAddress;
    }

    public String getDstAddress() {
        return dstAddress;
    }

    public int getSrcPort() {
        return srcPort;
    }

    public int getDstPort() {
        return dstPort;
    }

    public void setInbound(TcpConnection inbound) {
        this.inbound = inbound;
    }

    // Устройство куда мы будем отправлять
    public void setOutbound(PacketSink outbound) {
        this.outbound = outbound;
    }

    @Override
    public String toString() {
        return srcAddress + ":" + srcPort + "~" + dstAddress + ":" + dstPort;
    }
}
