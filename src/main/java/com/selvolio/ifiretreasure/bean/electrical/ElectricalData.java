package com.selvolio.ifiretreasure.bean.electrical;

/**
 * 充电桩数据
 */
public class ElectricalData {

    /**
     * 参数1，A相电压
     */
    public float A_phase_voltage;

    /**
     * 参数2，B相电压
     */
    public float B_phase_voltage;

    /**
     * 参数3，C相电压
     */
    public float C_phase_voltage;

    /**
     * 参数4，A相电流
     */
    public float A_phase_current;

    /**
     * 参数5，B相电流
     */
    public float B_phase_current;

    /**
     * 参数6，C相电流
     */
    public float C_phase_current;

    /**
     * 参数7
     */
    public float absorb_electric_energy_2;

    /**
     * 通道1类型
     */
    public int channel_1_type;
    /**
     * 通道1值
     */
    public float channel_1_value;

    /**
     * 通道2类型
     */
    public int channel_2_type;
    /**
     * 通道2值
     */
    public float channel_2_value;

    /**
     * 通道3类型
     */
    public int channel_3_type;
    /**
     * 通道3值
     */
    public float channel_3_value;

    /**
     * 通道4类型
     */
    public int channel_4_type;
    /**
     * 通道4值
     */
    public float channel_4_value;

    /**
     * 通道5类型
     */
    public int channel_5_type;
    /**
     * 通道5值
     */
    public float channel_5_value;

    /**
     * 引起电流报警的错误类型
     0=正常；
     1=设备未注册或己注销；
     2=剩余电流小于设置更大值；
     3=剩余电流大于设置最大值；
     4=参数没有配置；
     5=设备偏移错误；
     6=设备初始化错误。
     */
    public int current_alarm_type;

    /**
     * 引起电压报警的错误类型
     1=A项欠压；
     2=未用；
     4=C项欠压；
     16=B项过压；
     256=A项过压：
     65536=C项过压。
     其他值为多种报警共同引起，例如17为A项欠压和B项过压共同引起
     */
    public int voltage_alarm_type;

    /**
     * 数据上传时间
     */
    public long updated_at;

    /**
     * 设备ID
     */
    public int device_id;

}
